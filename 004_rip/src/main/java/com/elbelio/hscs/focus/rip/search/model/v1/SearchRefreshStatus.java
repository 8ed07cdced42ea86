/*
 * Holds the refresh status of one storage's search database for the refresh-statuses view. It
 * carries the status text, the start and success times of the last full and partial updates, an
 * error, and whether a task is running. setSelf copies every field of another instance into this
 * one, so a value model can be written flat as the item itself.
 */
package com.elbelio.hscs.focus.rip.search.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;

import java.util.Date;

/**
 * The refresh status of the search database of a storage, as the refresh-statuses view returns it.
 */
public class SearchRefreshStatus extends BodyRootModelBase {

	private String storageDeviceId;
	private String status;
	private Date lastStartedTime;
	private Date lastSucceededTime;
	/**
	 * Error of the refresh as a RestError; null when none is set.
	 */
	private RestError error;
	private Date partialUpdateStartedTime;
	private Date partialUpdateSucceededTime;
	/**
	 * Boxed, so it can be null as well as true or false.
	 */
	private Boolean hasExecutingTask;

	/**
	 * The root model of an item takes the values of its value model, so the item is written flat.
	 */
	public void setSelf(SearchRefreshStatus self) {
		// Copies all eight fields, nulls included, so every earlier value is replaced. self must
		// not be null, or the first read throws NullPointerException. The Date objects and the
		// RestError are shared with self, not copied.
		storageDeviceId = self.storageDeviceId;
		status = self.status;
		lastStartedTime = self.lastStartedTime;
		lastSucceededTime = self.lastSucceededTime;
		error = self.error;
		partialUpdateStartedTime = self.partialUpdateStartedTime;
		partialUpdateSucceededTime = self.partialUpdateSucceededTime;
		hasExecutingTask = self.hasExecutingTask;
	}

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getLastStartedTime() {
		return lastStartedTime;
	}

	public void setLastStartedTime(Date lastStartedTime) {
		this.lastStartedTime = lastStartedTime;
	}

	public Date getLastSucceededTime() {
		return lastSucceededTime;
	}

	public void setLastSucceededTime(Date lastSucceededTime) {
		this.lastSucceededTime = lastSucceededTime;
	}

	public RestError getError() {
		return error;
	}

	public void setError(RestError error) {
		this.error = error;
	}

	public Date getPartialUpdateStartedTime() {
		return partialUpdateStartedTime;
	}

	public void setPartialUpdateStartedTime(Date partialUpdateStartedTime) {
		this.partialUpdateStartedTime = partialUpdateStartedTime;
	}

	public Date getPartialUpdateSucceededTime() {
		return partialUpdateSucceededTime;
	}

	public void setPartialUpdateSucceededTime(Date partialUpdateSucceededTime) {
		this.partialUpdateSucceededTime = partialUpdateSucceededTime;
	}

	public Boolean getHasExecutingTask() {
		return hasExecutingTask;
	}

	public void setHasExecutingTask(Boolean hasExecutingTask) {
		this.hasExecutingTask = hasExecutingTask;
	}
}
