/*
 * Carries the identity of the remote path group to delete as plain mutable properties: remote
 * serial number, series name, storage type id and path group id. DeleteRemotePathGroupJob reads
 * the serial number, series name and path group id to build its delete command and to run its
 * polls.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic;

public class DeleteRemotePathGroupTemplate {
	private String remoteSerialNumber;
	private String remoteSeriesName;

	/** Storage type ID of the remote storage system (RAID Manager code, e.g. M8) */
	private String remoteStorageTypeId;
	/**
	 * Passed unchanged into the CLI argument list of the delete command and of the polling query.
	 */
	private Integer pathGroupId;

	public String getRemoteSerialNumber() {
		return remoteSerialNumber;
	}
	public void setRemoteSerialNumber(String remoteSerialNumber) {
		this.remoteSerialNumber = remoteSerialNumber;
	}
	public String getRemoteSeriesName() {
		return remoteSeriesName;
	}
	public void setRemoteSeriesName(String remoteSeriesName) {
		this.remoteSeriesName = remoteSeriesName;
	}
	public Integer getPathGroupId() {
		return pathGroupId;
	}
	public void setPathGroupId(Integer pathGroupId) {
		this.pathGroupId = pathGroupId;
	}

	public String getRemoteStorageTypeId() {
		return remoteStorageTypeId;
	}

	public void setRemoteStorageTypeId(String remoteStorageTypeId) {
		this.remoteStorageTypeId = remoteStorageTypeId;
	}

}
