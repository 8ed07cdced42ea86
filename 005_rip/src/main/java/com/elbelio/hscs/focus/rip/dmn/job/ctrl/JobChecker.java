package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.HashSet;
import java.util.Set;

/**
 * This class has managed the failed job ID.
 */
public class JobChecker {

    /**
     * Common Logger
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobChecker.class);

    /**
     * Non-public constructor.
     */
    private JobChecker() {
    }

    /**
     * The singleton instance.
     */
    private static JobChecker instance = new JobChecker();

    /**
     * Job ID which has failed.
     */
    private Set<Long> failedJobIds = new HashSet<>();

    /**
     * This method returns an instance.
     * @return An instance
     */
    public static JobChecker getInstance() {
        // The singleton is created eagerly when the class loads. The set has no synchronization,
        // so concurrent callers must coordinate access themselves.
        return instance;
    }

    /**
     * This method stores the failed job ID. <br>
     * If the job ID was already indicated to be failed, the duplicate report will be ignored.
     * @param failedJobId The failed job ID.
     */
    public void putFailedJobId(long failedJobId) {

        final String METHOD_NAME = "putFailedJobId";

        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_ERROR("Cannot update job DB information. jobid = "
                + failedJobId);
        logger.put(METHOD_NAME, msg);

        // The log line is written on every call, including duplicates, but the set keeps each job
        // ID only once.
        this.failedJobIds.add(failedJobId);
    }

    /**
     * This method returns whether the failed job ID has been reported.
     * @param jobId The check object job ID
     * @return Whether the failed job ID has been reported
     */
    public boolean isFailedJobId(long jobId) {

        return this.failedJobIds.contains(jobId);
    }

    /**
     * This method returns whether issue job ID exists.
     * @return whether issue job ID exists.
     */
    public boolean existsFailedJobIds() {

        // Becomes true after the first report and never resets, because nothing removes IDs from
        // the set.
        if (this.failedJobIds.isEmpty()) {
            return false;
        }
        return true;
    }
}
