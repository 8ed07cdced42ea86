/*
 * Keeps job rows in the database and drives their lifecycle. init seeds an in-memory uk counter
 * from the highest stored uk and marks jobs left unfinished by an earlier run as Failed or
 * Unknown. It then starts a daemon executor thread and schedules a periodic retention cleaner.
 * enqueueJob inserts a Queued row with the next uk unless the queued count has reached the
 * configured maximum, and addJobQueue hands that job and row to the executor thread. init must run
 * before enqueueJob or addJobQueue, because maxUk and the executor are created there; close stops
 * the scheduler and then the executor.
 */
package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobEnv;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.MaskPasswordUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.base.TimeUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

/**
 * @see IJob
 */
public class JobController implements AutoCloseable {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobController.class);

    private JobEnv env;
    private DatabaseController db;
    /**
     * Highest uk handed out so far; it is null until init seeds it, and it is advanced only inside
     * the synchronized enqueueJob.
     */
    private AtomicLong maxUk;
    /**
     * Background thread that runs queued jobs; it is created and started in init and closed in
     * close.
     */
    private JobThreadExecutor jobThreadExecutor;
    /** Schedule to clean up task data */
    private ScheduledExecutorService cleanupScheduler;

    public JobController(JobEnv env, DatabaseController db) {
        this.env = env;
        this.db = db;
    }

    public void init() throws DbException, RestException {
        // The counter must be seeded before any job can be enqueued; an empty table yields 0, so
        // the first uk issued is 1.
        maxUk = new AtomicLong(findMaxUk());

        // Not completed task in last (Completed(Succeeded/Failed) not included)
        finishDanglingJobs();

        // Job executor
        String threadName = Thread.currentThread().getName() + "-JobThreadExecutor";
        jobThreadExecutor = new JobThreadExecutor(env, db);
        // Daemon, so this thread does not keep the JVM alive; setDaemon has to come before start,
        // because Thread rejects it once the thread is running.
        jobThreadExecutor.setDaemon(true);
        jobThreadExecutor.setName(threadName);
        jobThreadExecutor.start();

        // A single thread is enough because only the retention cleaner is scheduled on it.
        cleanupScheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());

        // Add timer task (up at regular intervals)
        JobRetentionCleaner cleaner = new JobRetentionCleaner(env, db);
        // Both the delay and the period are read as minutes, and the configured period is
        // multiplied by 60; e.g. a cleanup period of 24 gives 1440 minutes, one run a day.
        cleanupScheduler.scheduleAtFixedRate(
            cleaner,
            // Initial delay
            TimeUtil.getRoutineInitialDelay(env.getCleanupTime(), false),
            env.getCleanupPeriod() * 60, // Set to minute
            TimeUnit.MINUTES);
    }

    /**
     * Collects every JobState whose status is not Completed, so the query below matches all jobs
     * an earlier run left unfinished.
     */
    private void finishDanglingJobs() throws DbException {
        List<JobState> states = new ArrayList<>();
        for (JobState state : JobState.values()) {
            if (state.status() != JobStatus.Completed) {
                states.add(state);
            }
        }

        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            // The states are joined into a quoted IN list by their string form; e.g. states A and
            // B become "where state in ('A','B')".
            List<JobEntity> list = ea.find("where state in ('"
                + StringUtils.join(states, "','") + "')");
            for (JobEntity entity : list) {
                // A job still Initializing is saved as Failed. Any other unfinished state, Queued
                // included, is saved as Unknown. Each gets its own message and the default locale.
                if (entity.getState().status() == JobStatus.Initializing) {
                    LogMsg msg = RipMessage.get().DMN_DANGLING_JOB_INITIALIZING();
                    RipException ripException = new RipException(msg);
                    JobCtrlUtil.saveJobEntity(
                        ea, entity, JobState.Failed, ripException, Locale.getDefault());
                } else {
                    LogMsg msg = RipMessage.get().DMN_DANGLING_JOB_UNKNOWN();
                    RipException ripException = new RipException(msg);
                    JobCtrlUtil.saveJobEntity(
                        ea, entity, JobState.Unknown, ripException, Locale.getDefault());
                }
            }
        }
    }

    /**
     * Find current max uk
     */
    private long findMaxUk() throws DbException {
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            // An aggregate with one row and one column. The checks below cover both no row at all
            // and a null max, which SQL returns for an empty table.
            List<Object[]> ret = ea.findTuples("max(uk)");
            if (ret.isEmpty()) {
                return 0;
            }

            Object[] elem = ret.get(0);
            // Confirms the single-column shape before the value is cast to Number.
            Assert.check(elem != null && elem.length == 1);
            Number number = (Number) elem[0];
            if (number == null) {
                return 0;
            }

            return number.longValue();
        }
    }

    /**
     * Added a new task.
     *
     * @param job
     *
     * @return JobEntity, or is null if the execution queue exceeds the maximum number returned.
     *
     * @throws DbException
     *
     * @see JobState#Queued
     */
    public synchronized JobEntity enqueueJob(IJob job, Locale locale) throws DbException {
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            // Check the number of queued jobs against the configured maximum
            int count = ea.count("where state = ?", JobState.Queued);
            if (env.getMaxQueue() <= count) {
                return null;
            }

            JobRequest request = job.getRequest();

            // The counter is advanced only after the capacity check, so a rejected job consumes no
            // uk; e.g. maxUk 41 gives this job 42.
            long nextUk = maxUk.addAndGet(1); // uk should start from 1
            long time = System.currentTimeMillis();

            JobEntity entity = new JobEntity();
            entity.setUk(nextUk);
            entity.setStorageUk(request.getStorageUk());
            entity.setUserId(request.getUserId());
            entity.setRequestUrl(StringUtil.shorten(request.getRequestUrl(), 2048));
            entity.setRequestMethod(request.getRequestMethod());

            String reqBody = request.getRequestBody();
            if (reqBody != null) {
                // Passwords are masked before the body is stored. Newlines are then removed, the
                // text is trimmed and it is shortened to 1024 with "...}" as the marker.
                String maskedReqBody = MaskPasswordUtil.maskPassword(reqBody);
                // Remove the newline characters before shortening the masked body.
                entity.setRequestBody(StringUtil.shorten(maskedReqBody.replaceAll("\n", "").trim(),
                                                         1024,
                                                         "...}"));
            }

            entity.setCreated(time);
            entity.setUpdated(time);
            entity.setCompleted(0);
            entity.setAffectedResourceType(null);
            // Starts with no affected resources; JobExecutor iterates this array after a
            // successful run, so an empty array is stored rather than null.
            entity.setAffectedResourceIds(new String[0]);
            entity.setState(JobState.Queued);
            entity.setIsUsedCommandStatus(request.getIsUsedCommandStatus());
            entity.setIsExcludedByStorageUnit(request.getIsExcludedByStorageUnit());

            ea.insertEntity(entity);

            // The caller passes this same entity on to addJobQueue.
            return entity;
        }
    }

    /**
     * Modify Job information.
     *
     * @param entity Task
     * @param state To modify the status of the task
     *
     * @throws DbException If a database exception
     */
    public synchronized void updateJob(JobEntity entity, JobState state) throws DbException {
        final String METHOD_NAME = "updateJob";
        try {
            try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
                JobCtrlUtil.saveJobEntity(ea, entity, state);
            }
        } catch (DbException e) {
            // A failed save is only logged when JobCtrlUtil.canContinue accepts moving from the
            // entity's current state to the requested one; otherwise the DbException is rethrown
            // to the caller.
            JobState previousState = entity.getState();
            if (JobCtrlUtil.canContinue(previousState, state)) {
                logger.put(METHOD_NAME, e.getMsg());
            } else {
                throw e;
            }
        }
    }

    /**
     * Job synchronization queue is added to be executed asynchronously.
     */
    public void addJobQueue(IJob job, JobEntity entity, Locale locale) {
        // Only queues the job and returns without waiting; it requires init to have started the
        // executor.
        jobThreadExecutor.addJobQueue(job, entity, locale);
    }

    /**
     * Query task information.
     */
    public List<JobEntity> queryJobs(Collection<Long> jobUks) throws DbException {
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            // The uks become a comma-separated IN list; e.g. uks 3 and 7 give "where uk in (3,7)".
            String where = "where uk in ("
                + StringUtils.join(jobUks, ",") + ")";
            return ea.find(where);
        }
    }

    /**
     * Query the task state().
     * @param jobUk Job uk
     * @return JobState, is null if the task does not exist
     */
    public JobState queryJobState(long jobUk) throws DbException {
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            // Looks the job up by its uk.
            JobEntity entity = ea.findEntity(jobUk);
            if (entity == null) {
                return null;
            } else {
                return entity.getState();
            }
        }
    }

    @Override
    public void close() throws RipException {
        // The finally closes the executor thread even if the scheduler shutdown throws. Both null
        // checks let close run when init never ran or failed partway, and shutdown does not wait
        // for a cleaner run already in progress.
        try {
            if (cleanupScheduler != null) {
                cleanupScheduler.shutdown();
            }
        } finally {
            if (jobThreadExecutor != null) {
                jobThreadExecutor.close();
            }
        }
    }
}
