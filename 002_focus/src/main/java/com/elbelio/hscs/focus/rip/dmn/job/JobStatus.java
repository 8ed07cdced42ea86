package com.elbelio.hscs.focus.rip.dmn.job;

/**
 * The status of an asynchronous job: the coarse phase that each {@link JobState} belongs to.
 * The order grows as a job goes on, so a monitor can wait until a job has reached a status.
 */
public enum JobStatus {
    /** The job is queued and has not started. */
    Initializing(1),
    /** The job is running. */
    Running(2),
    /** The job has ended, whatever its result. */
    Completed(3);

    private int order;

    /**
     * A job has reached a status when its status order is at least that status's: Running (2) has
     * passed Initializing (1).
     */
    private JobStatus(int order) {
        this.order = order;
    }

    /**
     * @return the place of this status in the life of a job
     */
    public int order() {
        return this.order;
    }
}
