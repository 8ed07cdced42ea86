package com.elbelio.hscs.focus.rip.dmn.job.monitor;

import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;

/**
 * How long a request waits for its job and for what (from the Response-Max-Wait,
 * Response-Job-Status and Job-State headers): the maximum wait in seconds (null: no limit), and
 * the status and state at which the wait ends (null: none).
 */
public class MonitoringCondition {

    private Long maxWait;

    private JobStatus endJobStatus;

    private JobState endJobState;

    /**
     * Boxed so that null can mean no limit. Callers must test for null before unboxing it.
     */
    public Long getMaxWait() {
        return maxWait;
    }

    public void setMaxWait(Long maxWait) {
        this.maxWait = maxWait;
    }

    public JobStatus getEndJobStatus() {
        return endJobStatus;
    }

    public void setEndJobStatus(JobStatus endJobStatus) {
        this.endJobStatus = endJobStatus;
    }

    public JobState getEndJobState() {
        return endJobState;
    }

    public void setEndJobState(JobState endJobState) {
        this.endJobState = endJobState;
    }
}
