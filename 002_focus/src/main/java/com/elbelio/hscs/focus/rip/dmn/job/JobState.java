package com.elbelio.hscs.focus.rip.dmn.job;

/**
 * The state of an asynchronous job, stored by name in the job table (at most 32 characters).
 * Each state belongs to one {@link JobStatus}; the order grows as a job goes on, and the states
 * that end a job share the last order.
 */
public enum JobState {
    /** Queued, waiting for a thread. */
    Queued(JobStatus.Initializing, 1),
    /** Started on a thread. */
    Started(JobStatus.Running, 2),
    /** The storage has accepted the request; the job waits for it to finish. */
    StorageAccepted(JobStatus.Running, 3),
    /** Ended with success. */
    Succeeded(JobStatus.Completed, 4),
    /** Ended with an error. */
    Failed(JobStatus.Completed, 4),
    /** Ended with an outcome that is not known (e.g. the server stopped while it ran). */
    Unknown(JobStatus.Completed, 4);

    private JobStatus status;
    private int order;

    /**
     * Succeeded, Failed and Unknown share order 4. So order tells whether a job has ended, but not
     * how; compare the state itself for that.
     */
    private JobState(JobStatus status, int order) {
        this.status = status;
        this.order = order;
    }

    /**
     * @return the status that this state belongs to
     */
    public JobStatus status() {
        return this.status;
    }

    /**
     * @return the place of this state in the life of a job
     */
    public int order() {
        return this.order;
    }
}
