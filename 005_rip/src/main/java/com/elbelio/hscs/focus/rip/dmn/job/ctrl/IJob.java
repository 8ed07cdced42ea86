package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * An asynchronous job. JobController enqueues it by its request; JobThreadExecutor runs it on a
 * thread of its own with a {@link JobContext}.
 */
public interface IJob {

    /**
     * @return the request that the job was made for
     */
    JobRequest getRequest();

    /**
     * Runs the job.
     *
     * @param jobContext the context of the run (the job entity and the user's locale)
     * @throws RipException the job failed
     */
    void execute(JobContext jobContext) throws RipException;
}
