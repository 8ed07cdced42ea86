package com.elbelio.hscs.focus.rip.dmn.job.ctrl;

import com.elbelio.hscs.focus.rip.dmn.db.model.JobEntity;

import java.util.Locale;

/**
 * What a running job is given: its entity in the job table and the locale of the user that
 * asked for it.
 */
public class JobContext {

    /** The job entity. */
    private final JobEntity jobEntity;

    /** The user's locale. */
    private final Locale locale;

    /**
     * @param jobEntity the job entity
     * @param locale the user's locale
     */
    public JobContext(JobEntity jobEntity, Locale locale) {
        // Both values are stored as given, with no null check.
        this.jobEntity = jobEntity;
        this.locale = locale;
    }

    public JobEntity getJobEntity() {
        return jobEntity;
    }

    public Locale getLocale() {
        return locale;
    }
}
