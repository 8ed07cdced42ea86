/*
 * Runs a background dispatcher that starts queued jobs on a fixed-size thread pool while capping
 * how many run against each storage. Callers add work through addJobQueue. Every 500 ms, run reads
 * the running jobs from the database and asks getRunnableJob for the first queued entry that
 * passes the per-storage limit and the command-status and storage-unit exclusion checks.
 * executeQueue then marks that job Started and submits a JobExecutor. queueList is shared between
 * callers and the dispatcher thread and is guarded by this object's monitor, while close shuts the
 * pool down and interrupts the dispatcher to end run.
 */
package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.job.JobEnv;
import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.exception.ExceptionUtils;

public class JobThreadExecutor extends Thread {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobThreadExecutor.class);

    private DatabaseController db;

    private ExecutorService service;

    /**
     * Upper limit on running jobs that share one storageUk; a queued job is held back once this
     * many are already running on its storage.
     */
    private int threadPerDkc;

    /**
     * Pending jobs in insertion order; getRunnableJob scans from the front, so older entries get
     * the first chance to start.
     */
    private List<JobQueue> queueList = new ArrayList<JobQueue>();

    private final int SLEEP_THREADEXECUTOR = 500;

    public JobThreadExecutor(JobEnv env, DatabaseController db) {
        this.db = db;
        // Pool size bounds how many jobs execute at once across all storages, independently of the
        // per-storage limit in threadPerDkc.
        this.service = Executors.newFixedThreadPool(env.getMaxThread());
        threadPerDkc = env.getThreadPerDkc();
    }

    /**
     * Only appends; the job starts later when run picks it up. It locks on this, the same monitor
     * getRunnableJob holds while scanning and removing.
     */
    void addJobQueue(IJob job, JobEntity entity, Locale locale) {
        final String METHOD_NAME = "addJobQueue";
        JobQueue newQueue = new JobQueue(job, entity, locale);
        LogMsg logMsg = RipMessage.get().TRACE_DMN_JOB_CTRL_TASK_REGISTERED(entity.toString());
        logger.put(METHOD_NAME, logMsg);
        synchronized (this) {
            queueList.add(newQueue);
        }
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";
        LogMsg msg = RipMessage.get().TRACE_DMN_JOB_STARTED_THREADEXECUTOR();
        logger.put(METHOD_NAME, msg);
        while (true) {
            try {
                // Sleeping at the top of each pass paces polling at roughly 500 ms, and it is
                // where an interrupt from close is raised.
                Thread.sleep(SLEEP_THREADEXECUTOR);

                if (queueList.size() == 0) {
                    continue;
                }

                JobQueue queueJob = null;
                // Keeps starting jobs within one pass until none is runnable, re-reading the
                // running list from the database before each pick so every choice is checked
                // against the state after the previous start.
                do {
                    List<JobEntity> runningJobList = null;
                    try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
                        runningJobList = JobCtrlUtil.getRunningJob(ea);
                    } catch (DbException e) {
                        // A database failure leaves the inner loop and lands in the Throwable
                        // handler below, which logs it; the next pass retries.
                        throw e;
                    }

                    queueJob = getRunnableJob(runningJobList);

                    if (queueJob != null) {
                        executeQueue(queueJob.getJob(), queueJob.getEntity(), queueJob.getLocale());
                    }
                    // Retry to start a job while a job was started.
                } while (queueJob != null);
            } catch (InterruptedException e) {
                msg = RipMessage.get().TRACE_INTERRUPTED_THREAD(e.getMessage());
                logger.put(METHOD_NAME, msg);
                msg = RipMessage.get().TRACE_DMN_JOB_STOP_THREADEXECUTOR();
                logger.put(METHOD_NAME, msg);
                // Interruption is the only way out of the endless loop, and close is what triggers
                // it.
                return;

            } catch (Throwable e) {
                // Any other failure is logged with its stack trace and swallowed so the dispatcher
                // thread keeps running.
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, msg);
                // ignore.
            }
        }
    }

    /**
     * Returns the first queued job allowed to start now and removes it from queueList, or null
     * when none qualifies. Example: with threadPerDkc 2 and running jobs on storages 7, 7 and 9, a
     * queued job for storage 7 is skipped (2 <= 2) while one for storage 9 can start (1 < 2).
     */
    private JobQueue getRunnableJob(List<JobEntity> runningJobList) {
        JobQueue queueJob = null;
        // Counts running jobs per storageUk; storages with nothing running have no entry and so
        // never hit the limit.
        Map<Long, AtomicInteger> jobCountPerDkc = new HashMap<>();
        for (JobEntity job : runningJobList) {
            long storageUk = job.getStorageUk();
            AtomicInteger count = jobCountPerDkc.get(storageUk);
            if (count == null) {
                jobCountPerDkc.put(storageUk, count = new AtomicInteger());
            }
            count.incrementAndGet();
        }

        int i;
        // Scan and removal share one critical section so a concurrent addJobQueue cannot change
        // the list between choosing entry i and removing it.
        synchronized (this) {
            for (i = 0; i < queueList.size(); i++) {
                queueJob = queueList.get(i);

                long storageUk = queueJob.getEntity().getStorageUk();
                AtomicInteger count = jobCountPerDkc.get(storageUk);
                if (count != null && threadPerDkc <= count.intValue()) {
                    queueJob = null;
                    continue;
                }
                // Skip the job if a running job of the same storage and user uses the command status.
                if (queueJob.getEntity().getIsUsedCommandStatus()) {
                    boolean findFlg = isUsingCommandStatusJobRunning(runningJobList, queueJob);
                    if (findFlg) {
                        queueJob = null;
                        // It should be checked next job.
                        continue;
                    }
                }
                // Skip the job if a running job on the same storage is excluded by storage unit.
                if (queueJob.getEntity().getIsExcludedByStorageUnit()) {
                    boolean findFlg = isExcludedByStorageUnitJobRunning(runningJobList, queueJob);
                    if (findFlg) {
                        queueJob = null;
                        // It should be checked next job.
                        continue;
                    }
                }

                // runnable job found
                break;
            }
            // queueJob is non-null only after a break, where i still indexes the chosen entry; if
            // the loop runs out, every candidate was reset to null.
            if (queueJob != null) {
                queueList.remove(i);
            }
        }

        return queueJob;
    }

    /**
     * True when some running job that uses command status is on the same storage and has the same
     * user id as the queued job; a running job of another user on that storage does not block it.
     */
    private boolean isUsingCommandStatusJobRunning(List<JobEntity> runningJobList, JobQueue jobQueue) {
        boolean isRunning = false;
        for (JobEntity entity : runningJobList) {
            if (entity.getIsUsedCommandStatus()) {
                if (jobQueue.getEntity().getStorageUk() == entity.getStorageUk()
                        && jobQueue.getEntity().getUserId().equals(entity.getUserId())) {
                    isRunning = true;
                    break;
                }
            }
        }

        return isRunning;
    }

    /**
     * True when some running job flagged as excluded by storage unit is on the queued job's
     * storage, whatever its user.
     */
    private boolean isExcludedByStorageUnitJobRunning(List<JobEntity> runningJobList, JobQueue jobQueue) {
        boolean isRunning = false;
        for (JobEntity entity : runningJobList) {
            if (entity.getIsExcludedByStorageUnit()) {
                if (jobQueue.getEntity().getStorageUk() == entity.getStorageUk()) {
                    isRunning = true;
                    break;
                }
            }
        }

        return isRunning;
    }

    /**
     * The job is already out of queueList here, so if saving the Started state fails it is only
     * logged, not submitted and not requeued.
     */
    private void executeQueue(IJob job, JobEntity entity, Locale locale) {
        final String METHOD_NAME = "executeQueue";
        try (EntityAccessor<JobEntity> ea = db.openAccessor(JobEntity.class)) {
            // Start the job
            JobCtrlUtil.saveJobEntity(ea, entity, JobState.Started);
        } catch (DbException e) {
            logger.put(METHOD_NAME, e.getMsg());
            return;
        }

        JobContext context = new JobContext(entity, locale);
        // Submission comes after the Started state is saved, so the database shows the job as
        // started before the pool runs it.
        service.execute(new JobExecutor(db, job, context));
    }

    /**
     * shutdown lets already submitted jobs finish but accepts no new ones; the interrupt is what
     * ends the loop in run.
     */
    public void close() throws RipException {
        if (service != null) {
            service.shutdown();
        }
        this.interrupt();
    }
}
