/*
 * Holds header values for a REST request. The fields annotated with RestRequestMapKey are tied to
 * the named HTTP headers. Response-Max-Wait also carries a ToLong conversion and a validation
 * range of 0 to 1800. The job status and job state fields have no header mapping and are filled
 * through their setters.
 */
package com.elbelio.hscs.focus.rip.rest.base.model;

import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionLong;

public class RestHeader extends HeaderModelBase {

    /**
     * The header text is converted to a Long by ToLong and validated against 0 to 1800. For
     * example, "30" becomes 30L and falls inside the range, while "1801" falls outside it.
     */
    @RestRequestMapKey("Response-Max-Wait")
    @MapCvt(value = ToLong.class, type = 1)
    @ValidateConditionLong(value = "Response-Max-Wait",
            min = 0L,
            max = 1800L)
    private Long responseMaxWait;

    /**
     * This field has no RestRequestMapKey, so header mapping does not fill it.
     */
    private JobStatus responseJobStatus;

    private JobState jobState;

    /**
     * The header value is kept as the raw string, with no conversion or validation annotation.
     */
    @RestRequestMapKey("Remote-Authorization")
    private String remoteAuthorization;
    
    /**
     * The header value is kept as the raw string, unconverted and unvalidated.
     */
    @RestRequestMapKey("Request-Type")
    private String requestType;
    
    /**
     * Returns responseMaxWait.
     * 
     * @return responseMaxWait
     */
    public Long getResponseMaxWait() {
        return responseMaxWait;
    }

    /**
     * Sets responseMaxWait.
     * 
     * @param responseMaxWait
     *            responseMaxWait
     */

    public void setResponseMaxWait(Long responseMaxWait) {
        this.responseMaxWait = responseMaxWait;
    }

    /**
     * Returns responseJobStatus.
     * 
     * @return responseJobStatus
     */
    public JobStatus getResponseJobStatus() {
        return responseJobStatus;
    }

    /**
     * Sets responseJobStatus.
     * 
     * @param responseJobStatus
     *            responseJobStatus
     */
    public void setResponseJobStatus(JobStatus responseJobStatus) {
        this.responseJobStatus = responseJobStatus;
    }

    /**
     * Returns jobState.
     * 
     * @return jobState
     */
    public JobState getJobState() {
        return jobState;
    }

    /**
     * Sets jobState.
     * 
     * @param jobState
     *            jobState
     */
    public void setJobState(JobState jobState) {
        this.jobState = jobState;
    }

    /**
     * Return remoteAuthorization.
     * 
     * @return remoteAuthorization
     */
    public String getRemoteAuthorization() {
        return remoteAuthorization;
    }

    /**
     * Set remoteAuthorization.
     * 
     * @param remoteAuthorization
     *            remoteAuthorization
     */
    public void setRemoteAuthorization(String remoteAuthorization) {
        this.remoteAuthorization = remoteAuthorization;
    }

	/**
	 * @return the requestType
	 */
	public String getRequestType() {
		return requestType;
	}

	/**
	 * @param requestType the requestType to set
	 */
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	
}
