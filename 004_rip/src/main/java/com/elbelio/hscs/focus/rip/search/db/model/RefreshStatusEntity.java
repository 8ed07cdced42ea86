/*
 * Holds the refresh status row of a storage as plain getters and setters. A status value and two
 * pairs of start and success times record the full and partial updates. Separate message, cause
 * and solution fields describe the last failure. Two groups of code fields hold further detail
 * that the failing source reports.
 */
package com.elbelio.hscs.focus.rip.search.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.search.enums.RefreshStatusesStatus;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The status of the refresh of the search database of one storage. Times are milliseconds since the epoch, 0 when never recorded; the error fields describe the last failure.
 */
public class RefreshStatusEntity extends DatabaseEntity {

	/**
	 * Record key; getUk and setUk override DatabaseEntity, so the shared register code can read
	 * and set it.
	 */
	private long uk;
	private String storageDeviceId;
	private RefreshStatusesStatus status;
	/**
	 * Primitive long, so it cannot be null: the zero value is what marks a time that was never
	 * recorded.
	 */
	private long lastSucceededTime;
	private long lastStartedTime;
	/**
	 * Error fields are Strings with no default, so they stay null until a failure sets them.
	 */
	private String errorMessageId;
	private String errorMessage;
	private String errorCause;
	private String errorSolution;
	/**
	 * These three fields hold the codes that the RAID Manager side gives for a failure, each kept
	 * as text.
	 */
	private String rmErrorCode;
	private String rmErrorSSB1;
	private String rmErrorSSB2;
	/**
	 * These two fields hold the code and data that the RMI side gives for a failure.
	 */
	private String rmiErrorCode;
	private String rmiErrorData;
	/**
	 * A separate pair for partial updates, so a partial update leaves the times of a full refresh
	 * as they are.
	 */
	private long partialUpdateSucceededTime;
	private long partialUpdateStartedTime;

	@Override
	public long getUk() {
		return uk;
	}

	@Override
	public void setUk(long uk) {
		this.uk = uk;
	}

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}

	public RefreshStatusesStatus getStatus() {
		return status;
	}

	public void setStatus(RefreshStatusesStatus status) {
		this.status = status;
	}

	public long getLastSucceededTime() {
		return lastSucceededTime;
	}

	public void setLastSucceededTime(long lastSucceededTime) {
		this.lastSucceededTime = lastSucceededTime;
	}

	public long getLastStartedTime() {
		return lastStartedTime;
	}

	public void setLastStartedTime(long lastStartedTime) {
		this.lastStartedTime = lastStartedTime;
	}

	public String getErrorMessageId() {
		return errorMessageId;
	}

	public void setErrorMessageId(String errorMessageId) {
		this.errorMessageId = errorMessageId;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorCause() {
		return errorCause;
	}

	public void setErrorCause(String errorCause) {
		this.errorCause = errorCause;
	}

	public String getErrorSolution() {
		return errorSolution;
	}

	public void setErrorSolution(String errorSolution) {
		this.errorSolution = errorSolution;
	}

	public String getRmErrorCode() {
		return rmErrorCode;
	}

	public void setRmErrorCode(String rmErrorCode) {
		this.rmErrorCode = rmErrorCode;
	}

	public String getRmErrorSSB1() {
		return rmErrorSSB1;
	}

	public void setRmErrorSSB1(String rmErrorSSB1) {
		this.rmErrorSSB1 = rmErrorSSB1;
	}

	public String getRmErrorSSB2() {
		return rmErrorSSB2;
	}

	public void setRmErrorSSB2(String rmErrorSSB2) {
		this.rmErrorSSB2 = rmErrorSSB2;
	}

	public String getRmiErrorCode() {
		return rmiErrorCode;
	}

	public void setRmiErrorCode(String rmiErrorCode) {
		this.rmiErrorCode = rmiErrorCode;
	}

	public String getRmiErrorData() {
		return rmiErrorData;
	}

	public void setRmiErrorData(String rmiErrorData) {
		this.rmiErrorData = rmiErrorData;
	}

	public long getPartialUpdateSucceededTime() {
		return partialUpdateSucceededTime;
	}

	public void setPartialUpdateSucceededTime(long partialUpdateSucceededTime) {
		this.partialUpdateSucceededTime = partialUpdateSucceededTime;
	}

	public long getPartialUpdateStartedTime() {
		return partialUpdateStartedTime;
	}

	public void setPartialUpdateStartedTime(long partialUpdateStartedTime) {
		this.partialUpdateStartedTime = partialUpdateStartedTime;
	}

	@Override
	public RefreshStatusEntity clone() {
		// The covariant return type lets callers get a RefreshStatusEntity without a cast.
		return (RefreshStatusEntity) super.clone();
	}

	@Override
	public String toString() {
		// Lists every field by reflection, including the error texts.
		return ToStringBuilder.reflectionToString(this);
	}
}
