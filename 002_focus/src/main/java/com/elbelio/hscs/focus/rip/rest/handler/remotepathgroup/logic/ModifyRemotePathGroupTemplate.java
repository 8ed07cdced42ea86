package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.logic;

/**
 * Template holding the remote path group settings to modify
 */
public class ModifyRemotePathGroupTemplate  {

	/** Serial number of remote storage system */
	private String remoteSerialNumber;
	/** Series Name of remote storage system */
	private String remoteSeriesName;

	/** Storage type ID of the remote storage system (RAID Manager code, e.g. M8) */
	private String remoteStorageTypeId;
	/** Path Group Id */
	private Integer pathGroupId;
	/**
	 * Specifies the minimum number of remote paths that must be registered.
	 */
	private Integer minNumOfPaths;
	/** Time that waits for I/O when path failure occurred */
	private Integer timeoutValueForRemoteIOInSeconds;
	/** Round trip time */
	private Integer roundTripTimeInMilliSeconds;

	/**
	 * Get Remote Serial Number of Storage System
	 * @return SerialNumber
	 */
	public String getRemoteSerialNumber() {
		// The value is passed unedited; the job converts it for RAID Manager but compares
		// read-back groups against this raw value.
		return remoteSerialNumber;
	}

	/**
	 * Set remote Serial Number of Storage System
	 * @param remoteSerialNumber
	 */
	public void setRemoteSerialNumber(String remoteSerialNumber) {
		this.remoteSerialNumber = remoteSerialNumber;
	}


	/**
	 * Get remoteSeriesName of remote storageSystem
	 * @return remoteSeriesName
	 */
	public String getRemoteSeriesName() {
		// The value must resolve through SeriesNameType, or the job fails before any command runs.
		return remoteSeriesName;
	}

	/**
	 * Set remote remoteSeriesName of remote storageSystem
	 * @param remoteSeriesName
	 */
	public void setRemoteSeriesName(String remoteSeriesName) {
		this.remoteSeriesName = remoteSeriesName;
	}

	/**
	 * Get Path group id
	 * @return Pathgroup Id
	 */
	public Integer getPathGroupId() {
		// Used as one of the three keys that identify the group when the job reads it back.
		return pathGroupId;
	}

	/**
	 * Set Path group id
	 * @param pathGroupId
	 */
	public void setPathGroupId(Integer pathGroupId) {
		this.pathGroupId = pathGroupId;
	}

	/**
	 * Get minimum number of path
	 * @return minNumOfPaths
	 */
	public Integer getMinNumOfPaths() {
		// The job treats the change as applied only when this value and the two timeouts below
		// read back equal.
		return minNumOfPaths;
	}

	/**
	 * Set minimum number of path
	 * @param minNumOfPaths
	 */
	public void setMinNumOfPaths(Integer minNumOfPaths) {
		this.minNumOfPaths = minNumOfPaths;
	}

	/**
	 * Get remote io timeout value
	 * @return timeoutValueForRemoteIOInSeconds
	 */
	public Integer getTimeoutValueForRemoteIOInSeconds() {
		// The value is sent as given and compared with equals, so a null value makes the read-back
		// comparison throw.
		return timeoutValueForRemoteIOInSeconds;
	}

	/**
	 * Set remote io timeout value
	 * @param timeoutValueForRemoteIOInSeconds
	 */
	public void setTimeoutValueForRemoteIOInSeconds(
			Integer timeoutValueForRemoteIOInSeconds) {
		this.timeoutValueForRemoteIOInSeconds = timeoutValueForRemoteIOInSeconds;
	}

	/**
	 * Get round trip time
	 * @return roundTripTimeInMilliSeconds
	 */
	public Integer getRoundTripTimeInMilliSeconds() {
		return roundTripTimeInMilliSeconds;
	}

	/**
	 * Set round trip time
	 * @param roundTripTimeInMilliSeconds
	 */
	public void setRoundTripTimeInMilliSeconds(
			Integer roundTripTimeInMilliSeconds) {
		this.roundTripTimeInMilliSeconds = roundTripTimeInMilliSeconds;
	}

	public String getRemoteStorageTypeId() {
		return remoteStorageTypeId;
	}

	public void setRemoteStorageTypeId(String remoteStorageTypeId) {
		this.remoteStorageTypeId = remoteStorageTypeId;
	}

}
