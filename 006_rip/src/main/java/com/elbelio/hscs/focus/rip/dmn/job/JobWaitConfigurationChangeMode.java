package com.elbelio.hscs.focus.rip.dmn.job;

/**
 * Whether a job that changes the storage configuration waits for the change to finish (for
 * example for a pair to reach the requested status) before it ends.
 */
public enum JobWaitConfigurationChangeMode {
    /** The job ends only after the change has finished. */
    Wait,
    /** The job ends as soon as the storage has accepted the request. */
    NoWait
}
