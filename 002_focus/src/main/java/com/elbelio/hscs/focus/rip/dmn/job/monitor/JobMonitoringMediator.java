package com.elbelio.hscs.focus.rip.dmn.job.monitor;

import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the latest state of a job from the job controller to the request that waits for it
 * (JobMonitor): the request registers the job, the controller updates it on every state change,
 * and the request removes it when it stops waiting. Updates of jobs that nobody waits for are
 * dropped.
 */
public final class JobMonitoringMediator {

    /**
     * Built when the class loads, so every caller shares this one map of monitored jobs.
     */
    private static final JobMonitoringMediator instance = new JobMonitoringMediator();

    /** the monitored jobs by job UK */
    private final Map<Long, JobEntity> jobs = new ConcurrentHashMap<Long, JobEntity>();

    private JobMonitoringMediator() {
    }

    public static JobMonitoringMediator getInstance() {
        return instance;
    }

    /**
     * Starts monitoring a job.
     * @param jobUk UK of the job
     * @param entity the job as it was enqueued
     */
    public void registerMonitoredJob(long jobUk, JobEntity entity) {
        // Replaces any earlier registration of the same UK. ConcurrentHashMap throws
        // NullPointerException for a null entity.
        jobs.put(jobUk, entity);
    }

    /**
     * Replaces the monitored copy of a job; does nothing when the job is not monitored.
     * @param jobUk UK of the job
     * @param entity the job in its new state
     */
    public void updateMonitoredJob(long jobUk, JobEntity entity) {
        // ConcurrentHashMap rejects null values, so a null update is ignored.
        if (entity != null) {
            // replace writes only when the key is present. An update after removeMonitoredJob can
            // therefore never bring a job back.
            jobs.replace(jobUk, entity);
        }
    }

    /**
     * @param jobUk UK of the job
     * @return the latest copy of the job, or null when it is not monitored
     */
    public JobEntity getMonitoredJob(long jobUk) {
        return jobs.get(jobUk);
    }

    /**
     * Stops monitoring a job.
     * @param jobUk UK of the job
     */
    public void removeMonitoredJob(long jobUk) {
        jobs.remove(jobUk);
    }
}
