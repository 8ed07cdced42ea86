package com.elbelio.hscs.focus.rip.dmn.job;

import java.util.Date;

/**
 * The settings of asynchronous jobs (job.* properties), read by EnvParser.
 */
public class JobEnv {

    /** The number of job threads of the server. */
    private int maxThread;

    /** The number of jobs that run at once on one storage (DKC). */
    private int threadPerDkc;

    /** The number of copy instances (pair IDs) that running jobs may use on one DKC; 0: no limit. */
    private int pairInstancePerDkc;

    /** The number of queued jobs at most. */
    private int maxQueue;

    /** The time of day when old jobs are cleaned up. */
    private Date cleanupTime;

    /** The period of the clean-up, in hours. */
    private int cleanupPeriod;

    /** The number of jobs kept by the clean-up. */
    private int retentionCount;

    /**
     * This is a plain holder with no checks. Every field keeps its Java default, 0 or null, until
     * a setter runs, and a value read before EnvParser sets it is that default.
     */
    public int getMaxThread() {
        return maxThread;
    }

    public void setMaxThread(int maxThread) {
        this.maxThread = maxThread;
    }

    public int getThreadPerDkc() {
        return threadPerDkc;
    }

    public void setThreadPerDkc(int threadPerDkc) {
        this.threadPerDkc = threadPerDkc;
    }

    /**
     * 0 means no limit on copy instances. That is also the value before the setter runs, so an
     * unset property gives no limit.
     */
    public int getPairInstancePerDkc() {
        return pairInstancePerDkc;
    }

    public void setPairInstancePerDkc(int pairInstancePerDkc) {
        this.pairInstancePerDkc = pairInstancePerDkc;
    }

    public int getMaxQueue() {
        return maxQueue;
    }

    public void setMaxQueue(int maxQueue) {
        this.maxQueue = maxQueue;
    }

    public Date getCleanupTime() {
        return cleanupTime;
    }

    /**
     * Stores the Date object passed in, not a copy. Only its time of day matters to the clean-up.
     */
    public void setCleanupTime(Date cleanupTime) {
        this.cleanupTime = cleanupTime;
    }

    /**
     * The period is in hours.
     */
    public int getCleanupPeriod() {
        return cleanupPeriod;
    }

    public void setCleanupPeriod(int cleanupPeriod) {
        this.cleanupPeriod = cleanupPeriod;
    }

    public int getRetentionCount() {
        return retentionCount;
    }

    public void setRetentionCount(int retentionCount) {
        this.retentionCount = retentionCount;
    }
}
