/*
 * Waits until a job registered in the shared JobMonitoringMediator reaches the end status and
 * state given by a MonitoringCondition, or until a time limit passes. registerJob stores the
 * entity under its uk. exec then polls the mediator every 100 ms through monitor and unregisters
 * the job when polling stops, so registerJob must come before exec for the same uk.
 */
package com.elbelio.hscs.focus.rip.dmn.job.monitor;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

public class JobMonitor {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobMonitor.class);

    // 100ms=0.1s
    private static final int POLLING_TIME = 100;

    /**
     * Marks no time limit; it stays in use only when maxWait is null, and in that case the limit
     * is never checked.
     */
    private static final long DEFAULT_WAIT = -1;

    private JobMonitoringMediator mediator;

    private MonitoringCondition condition;

    public JobMonitor(MonitoringCondition condition) {
        this.mediator = JobMonitoringMediator.getInstance();
        this.condition = condition;
    }

    public void registerJob(JobEntity enqueueJobEntity) {
        long jobUk = enqueueJobEntity.getUk();
        mediator.registerMonitoredJob(jobUk, enqueueJobEntity);
    }

    public JobEntity exec(long jobUk) {
        JobEntity jobEntity = monitor(jobUk);
        mediator.removeMonitoredJob(jobUk);
        return jobEntity;
    }

    /**
     * With neither maxWait nor an end status set, it returns the registered entity at once.
     * Otherwise it stops on timeout, on hasTransited, on interruption, or once the entity's status
     * is Completed.
     */
    private JobEntity monitor(long jobUk) {
        final String METHOD_NAME = "monitor";
        JobEntity entity = mediator.getMonitoredJob(jobUk);

        Long maxWait = condition.getMaxWait();
        JobStatus endJobStatus = condition.getEndJobStatus();
        JobState endJobState = condition.getEndJobState();

        long limitTime = DEFAULT_WAIT;
        if (null == maxWait) {
            if (null == endJobStatus) {
                return entity;
            }
        } else {
            // calculation limit time
            limitTime = entity.getCreated() + maxWait * 1000;
        }

        do {
            // Re-read on every poll so the result reflects whatever the mediator holds at that
            // moment.
            entity = mediator.getMonitoredJob(jobUk);

            // Return the job if the time out occurs.
            // Or check status transition
            if (maxWait != null && System.currentTimeMillis() >= limitTime) {
                return entity;
            } else {
                if (hasTransited(entity, endJobStatus, endJobState)) {
                    return entity;
                }
            }
            try {
                Thread.sleep(POLLING_TIME);
            } catch (InterruptedException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, stcTrcMsg);
                // On interrupt, the latest entity is returned instead of waiting further.
                entity = mediator.getMonitoredJob(jobUk);
                return entity;
            }
        } while (entity.getState().status() != JobStatus.Completed);

        return entity;
    }

    /**
     * Both targets are minimums by order: the actual status order must reach the end status's
     * order, and if an end state is given, the actual state order must reach its order too. A null
     * end status yields false, leaving only timeout or completion to end monitor.
     */
    private boolean hasTransited(JobEntity jobEntity, JobStatus jobStatus, JobState jobState) {
        if (jobStatus == null)
            return false;

        if (null == jobEntity || null == jobEntity.getState())
            return false;

        JobState actualJobState = jobEntity.getState();
        if (jobStatus.order() <= actualJobState.status().order()) {
            if (jobState == null) {
                return true;
            }
            if (jobState.order() <= actualJobState.order())
                return true;
        }

        return false;
    }
}
