package com.elbelio.hscs.focus.rip.rest.base.model;

import com.elbelio.hscs.focus.rip.dmn.job.JobState;
import com.elbelio.hscs.focus.rip.dmn.job.JobStatus;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToLong;
import com.elbelio.hscs.focus.rip.fw.rest.model.HeaderModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionLong;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;

/**
 * Request header model. Fields tagged with RestRequestMapKey are filled from the header of that
 * name; responseJobStatus and jobState carry no key, so they are set by code rather than read from
 * the request.
 */
public class RestHeader extends HeaderModelBase {

	/**
	 * Defines the maximum time in seconds to wait for the whole job to complete before sending the response
	 * Acceptable range: 0-1800sec (30min)
	 */
	@RestRequestMapKey("Response-Max-Wait")
	@MapCvt(value=ToLong.class, type=1)
	@ValidateConditionLong(value="Response-Max-Wait", max=1800L, min=0L)
	private Long responseMaxWait;

	/** Status of the job the response refers to */
	private JobStatus responseJobStatus;

	/** State of the job the response refers to */
	private JobState jobState;

	/** Authorization header for remote calls */
	@RestRequestMapKey("Remote-Authorization")
	private String remoteAuthorization;

	/** Value of the Request-Type header */
	@RestRequestMapKey("Request-Type")
	private String requestType;

	/** Value of the Relational-Entity-Id header */
	@RestRequestMapKey("Relational-Entity-Id")
	private String relationnalEntityId;

	/***************************************
	 * @return responseMaxWait
	 */
	public Long getResponseMaxWait() {
		// Null when the Response-Max-Wait header was absent. When present it has passed validation
		// and lies in 0..1800 inclusive, e.g. 1800 means 30 minutes.
		return responseMaxWait;
	}

	/***************************************
	 * @param responseMaxWait set responseMaxWait
	 */
	public void setResponseMaxWait(Long responseMaxWait) {
		// This setter bypasses the ValidateConditionLong range check, so callers must keep the
		// value within 0..1800 themselves.
		this.responseMaxWait = responseMaxWait;
	}

	/***************************************
	 * @return responseJobStatus
	 */
	public JobStatus getResponseJobStatus() {
		return responseJobStatus;
	}

	/***************************************
	 * @param responseJobStatus set responseJobStatus
	 */
	public void setResponseJobStatus(JobStatus responseJobStatus) {
		this.responseJobStatus = responseJobStatus;
	}

	/***************************************
	 * @return jobState
	 */
	public JobState getJobState() {
		return jobState;
	}

	/***************************************
	 * @param jobState set jobState
	 */
	public void setJobState(JobState jobState) {
		this.jobState = jobState;
	}

	/***************************************
	 * @return remoteAuthorization
	 */
	public String getRemoteAuthorization() {
		// Holds the Remote-Authorization header value and is a credential, so it should be kept
		// out of logs and messages.
		return remoteAuthorization;
	}

	/***************************************
	 * @param remoteAuthorization set remoteAuthorization
	 */
	public void setRemoteAuthorization(String remoteAuthorization) {
		this.remoteAuthorization = remoteAuthorization;
	}

	/***************************************
	 * @return requestType
	 */
	public String getRequestType() {
		return requestType;
	}

	/***************************************
	 * @param requestType set requestType
	 */
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	/***************************************
	 * @return relationnalEntityId
	 */
	public String getRelationnalEntityId() {
		return relationnalEntityId;
	}

	/***************************************
	 * @param relationnalEntityId set relationnalEntityId
	 */
	public void setRelationnalEntityId(String relationnalEntityId) {
		this.relationnalEntityId = relationnalEntityId;
	}

}
