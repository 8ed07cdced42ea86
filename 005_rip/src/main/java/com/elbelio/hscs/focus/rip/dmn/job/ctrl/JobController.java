package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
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
 * This class controls asynchronous job processes.
 */
public class JobController implements AutoCloseable {

    /** The common logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobController.class);

    /** The native job UK which DIRECT mode can use up. */
    private static final long START_JOB_UK_FOR_DIRECT_MODE = 1L;
    /** The native job UK which PROXY mode can use up. */
    private static final long START_JOB_UK_FOR_PROXY_MODE = 4611686018427387904L;

    // =========================================================================
    // fields
    // =========================================================================
    /** The REST/RMI-API environment. */
    private JobEnv env;
    /** The database controller. */
    private DatabaseController db;
    /** The new job UK which DIRECT mode can use. */
    private AtomicLong maxUkForDirectMode;
    /** The new job UK which PROXY mode can use. */
    private AtomicLong maxUkForProxyMode;
    /** The controller of local job execution threads. */
    private JobThreadExecutor jobThreadExecutor;
    /** The thread which cleans up expired jobs. */
    private ScheduledExecutorService cleanupScheduler;

    // =========================================================================
    // constructor
    // =========================================================================
    /**
     * The constructor of JobController.
     * @param env the REST/RMI-API environment
     * @param db the database controller
     */
    public JobController(JobEnv env, DatabaseController db) {
        this.env = env;
        this.db = db;
    }

    // =========================================================================
    // methods
    // =========================================================================
    /**
     * This method initializes the job controller.
     * @throws DbException An error has occurred in database calling.
     * @throws RestException An error has occurred in executing REST call.
     */
    public void init() throws DbException, RestException {

        // identifies the job UK which is able to use for native jobs.
        this.maxUkForDirectMode = new AtomicLong(this.findMaxUkForDirectMode());
        // UKs are split into two ranges: DIRECT uses 1 up to 2^62-1, and PROXY uses 2^62 and
        // above. Each counter resumes from the highest UK already stored in its range.
        this.maxUkForProxyMode = new AtomicLong(this.findMaxUkForProxyMode());

        // marks unfinished jobs to be done
        this.finishDanglingJobs();

        // starts the local execution thread pool
        String threadName = Thread.currentThread().getName() + "-JobThreadExecutor";
        this.jobThreadExecutor = new JobThreadExecutor(this.env, this.db);
        this.jobThreadExecutor.setDaemon(true);
        this.jobThreadExecutor.setName(threadName);
        this.jobThreadExecutor.start();

        // starts the scheduler which cleans up expired jobs
        this.cleanupScheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
        JobRetentionCleaner cleaner = new JobRetentionCleaner(this.env, this.db);
        // The period is the cleanup period multiplied by 60, in minutes. For example, a cleanup
        // period of 24 gives a run every 1440 minutes, which is once a day.
        this.cleanupScheduler.scheduleAtFixedRate(cleaner,
                TimeUtil.getRoutineInitialDelay(this.env.getCleanupTime(), false), this.env.getCleanupPeriod() * 60,
                TimeUnit.MINUTES);
    }

    /**
     * This method marks unfinished jobs to be done.
     * @throws DbException An error has occurred in database calling.
     */
    private void finishDanglingJobs() throws DbException {

        // identifies the jobs which remain unfinished
        List<JobState> states = new ArrayList<JobState>();
        for (JobState state : JobState.values()) {
            if (state.status() != JobStatus.Completed) {
                states.add(state);
            }
        }

        try (EntityAccessor<JobEntity> ea = this.db.openAccessor(JobEntity.class)) {
            List<JobEntity> list = ea.find("where state in ('" + StringUtils.join(states, "','") + "')");

            for (JobEntity entity : list) {
                // Jobs still initializing are marked Failed, since they never began running. Every
                // other unfinished job may have partly run, so its outcome is recorded as Unknown.
                if (entity.getState().status() == JobStatus.Initializing) {
                    LogMsg msg = RipMessage.get().DMN_DANGLING_JOB_INITIALIZING();
                    RipException e = new RipException(msg);
                    JobCtrlUtil.saveJobEntity(ea, entity, JobState.Failed, e, Locale.getDefault());
                } else {
                    LogMsg msg = RipMessage.get().DMN_DANGLING_JOB_UNKNOWN();
                    RipException e = new RipException(msg);
                    JobCtrlUtil.saveJobEntity(ea, entity, JobState.Unknown, e, Locale.getDefault());
                }
            }
        }
    }

    /**
     * This method identifies the job UK which is able to use for new native jobs for DIRECT mode.
     * @return the job UK
     * @throws DbException An error has occurred in database calling.
     */
    private long findMaxUkForDirectMode() throws DbException {

        // An empty DIRECT range yields 0, so the first DIRECT UK will be 1.
        return this.findMaxUk("where uk <= ?", START_JOB_UK_FOR_PROXY_MODE - 1);
    }

    /**
     * This method identifies the job UK which is able to use for new native jobs for PROXY mode.
     * @return the job UK
     * @throws DbException An error has occurred in database calling.
     */
    private long findMaxUkForProxyMode() throws DbException {

        long maxUk = this.findMaxUk("where uk > ?", START_JOB_UK_FOR_PROXY_MODE - 1);
        // An empty PROXY range yields 0, which is replaced with 2^62-1 so that the first PROXY UK
        // will be 2^62.
        if (0 == maxUk) {
            maxUk = START_JOB_UK_FOR_PROXY_MODE - 1;
        }

        return maxUk;
    }

    /**
     * This method identifies the job UK which is able to use for new jobs.
     * @param where qualification clause of SQL which identifies job records
     * @param args binding variables referenced from the SQL
     * @return the job UK
     * @throws DbException An error has occurred in database calling.
     */
    private long findMaxUk(String where, Object... args) throws DbException {

        try (EntityAccessor<JobEntity> ea = this.db.openAccessor(JobEntity.class)) {
            List<Object[]> ret = ea.findTuples("max(uk)", where, args);
            // max() over no rows returns either no tuple or a null value, depending on the
            // database. Both cases are treated as an empty table and mapped to 0.
            if (ret.isEmpty()) {
                // if the table is empty
                return 0;
            } else {
                Object[] elem = ret.get(0);
                Assert.check(elem != null && elem.length == 1);
                Number number = (Number) elem[0];
                if (number == null) {
                    // if the table is empty
                    return 0;
                } else {
                    return number.longValue();
                }
            }
        }
    }

    /**
     * This method adds the job to the job queue and traces it.
     * @param job the asynchronous job
     * @param locale the accept language
     * @param requestMode request mode (DIRECT or PROXY)
     * @return the job entity
     * @throws DbException An error has occurred in database calling.
     */
    public synchronized JobEntity enqueueJob(IJob job, Locale locale, RequestMode requestMode) throws DbException {

        try (EntityAccessor<JobEntity> ea = this.db.openAccessor(JobEntity.class)) {
            // checks the queue capacity
            int count = ea.count("where state = ?", JobState.Queued);
            // Returns null when the number of Queued jobs has already reached the maximum, so
            // callers must handle a null result as queue full.
            if (this.env.getMaxQueue() <= count) {
                // if the job queue is full
                return null;
            }

            JobRequest request = job.getRequest();
            long nextUk = -1;

            // A missing request mode is treated as DIRECT.
            if (requestMode == null) {
                requestMode = RequestMode.DIRECT;
            }

            // determines the job UK
            switch (requestMode) {
            case DIRECT:
                nextUk = this.maxUkForDirectMode.addAndGet(1);
                // When DIRECT passes 2^62-1, it wraps back to 1. The UKs it reuses may still
                // belong to stored jobs.
                if (START_JOB_UK_FOR_PROXY_MODE - 1 < nextUk) {
                    // if new job UK seems to overflow
                    this.maxUkForDirectMode.set(START_JOB_UK_FOR_DIRECT_MODE);
                    nextUk = START_JOB_UK_FOR_DIRECT_MODE;
                }
                break;
            case PROXY:
                nextUk = this.maxUkForProxyMode.addAndGet(1);
                // PROXY overflow wraps past Long.MAX_VALUE into negative numbers, which this check
                // catches and restarts at 2^62.
                if (nextUk <= START_JOB_UK_FOR_PROXY_MODE - 1) {
                    // if new job UK seems to overflow
                    this.maxUkForProxyMode.set(START_JOB_UK_FOR_PROXY_MODE);
                    nextUk = START_JOB_UK_FOR_PROXY_MODE;
                }
                break;
            default:
                throw Assert.unsupported();
            }

            // enqueues the job traces it
            long time = System.currentTimeMillis();

            JobEntity entity = new JobEntity();
            entity.setUk(nextUk);
            entity.setStorageUk(request.getStorageUk());
            entity.setUserId(request.getUserId());
            // The request URL is truncated to 2048 characters. The body has passwords masked
            // first, then newlines removed, then it is cut to 1024 characters ending in "...}".
            entity.setRequestUrl(StringUtil.shorten(request.getRequestUrl(), 2048));
            entity.setRequestMethod(request.getRequestMethod());

            String reqBody = request.getRequestBody();
            if (reqBody != null) {
                String maskedReqBody = MaskPasswordUtil.maskPassword(reqBody);
                entity.setRequestBody(StringUtil.shorten(maskedReqBody.replaceAll("\n", "").trim(),
                        1024, "...}"));
            }
            entity.setCreated(time);
            entity.setUpdated(time);
            entity.setCompleted(0L);
            entity.setAffectedResourceType(null);
            entity.setAffectedResourceIds(new String[0]);
            entity.setState(JobState.Queued);
            entity.setIsUsedCommandStatus(request.getIsUsedCommandStatus());
            entity.setRequestResourceType(request.getResourceType());
            entity.setIsExcludedByStorageUnit(request.getIsExcludedByStorageUnit());
            ea.insertEntity(entity);

            return entity;
        }
    }

    /**
     * This method traces the state of the job.
     * @param entity the job entity
     * @param toState the new job state
     * @throws DbException An error has occurred in database calling.
     */
    public synchronized void updateJob(JobEntity entity, JobState toState) throws DbException {

        final String METHOD_NAME = "updateJob";

        try {
            try (EntityAccessor<JobEntity> ea = this.db.openAccessor(JobEntity.class)) {
                JobCtrlUtil.saveJobEntity(ea, entity, toState);
            }
        } catch (DbException e) {
            // A database failure is swallowed and only logged when the transition is allowed to
            // continue; otherwise it is rethrown.
            if (!JobCtrlUtil.canContinue(entity.getState(), toState)) {
                throw e;
            }
            logger.put(METHOD_NAME, e.getMsg());
        }
    }

    /**
     * @see JobThreadExecutor#addJobQueue(IJob, JobEntity, Locale)
     */
    public void addJobQueue(IJob job, JobEntity entity, Locale locale) {

        this.jobThreadExecutor.addJobQueue(job, entity, locale);
    }

    /**
     * This method queries the states of the jobs.
     * @param jobUks the job UKs
     * @return the job entities
     * @throws DbException An error has occurred in database calling.
     */
    public List<JobEntity> queryJobs(Collection<Long> jobUks) throws DbException {

        try (EntityAccessor<JobEntity> ea = this.db.openAccessor(JobEntity.class)) {
            // UKs are joined directly into the SQL text. An empty collection produces "in ()", and
            // the result then depends on the database.
            final String where = "where uk in (" + StringUtils.join(jobUks, ",") + ")";
            return ea.find(where);
        }
    }

    /**
     * This method returns state of the job.
     * @param jobUk the job UKs
     * @return the job state
     * @throws DbException An error has occurred in database calling.
     */
    public JobState queryJobState(long jobUk) throws DbException {

        try (EntityAccessor<JobEntity> ea = this.db.openAccessor(JobEntity.class)) {
            JobEntity entity = ea.findEntity(jobUk);
            if (entity == null) {
                return null;
            }
            return entity.getState();
        }
    }

    /**
     * @see AutoCloseable#close()
     */
    @Override
    public void close() throws RipException {

        try {
            if (this.cleanupScheduler != null) {
                // The job executor is closed in the finally block, so it is closed even when
                // shutting down the scheduler throws. Either field is null if init never reached
                // it.
                this.cleanupScheduler.shutdown();
            }
        } finally {
            if (this.jobThreadExecutor != null) {
                this.jobThreadExecutor.close();
            }
        }
    }
}
