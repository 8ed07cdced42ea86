package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;

import java.util.Locale;

/**
 * A job that waits in the queue of the job thread executor until it may start: the job, its
 * record and the locale of the request that created it.
 */
class JobQueue {

    /**
     * All three fields are final: a queue entry never changes once made.
     */
    private final IJob job;

    private final JobEntity entity;

    private final Locale locale;

    /**
     * @param job the job
     * @param entity its record
     * @param locale the locale of the request (for the messages of the job)
     */
    JobQueue(IJob job, JobEntity entity, Locale locale) {
        this.job = job;
        this.entity = entity;
        this.locale = locale;
    }

    IJob getJob() {
        return job;
    }

    JobEntity getEntity() {
        return entity;
    }

    Locale getLocale() {
        return locale;
    }
}
