package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.job.ctrl.IJob;

/**
 * The result of an asynchronous request: the job that JobUtil enqueues and runs.
 */
public class AsyncHttpResult {

    private final IJob job;

    public AsyncHttpResult(IJob job) {
        this.job = job;
    }

    public IJob getJob() {
        return job;
    }
}
