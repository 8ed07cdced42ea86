package com.elbelio.hscs.focus.rip.dmn.ext.common;

/**
 * The lock of one resource group of a storage (DKC), as the storage reports it through RAID
 * Manager (raidcom get resource) or RMI: whether it is locked, and by whom, from where and since
 * when.
 */
public class DkcLockStatus {

	private Integer resourceGroupID;

	/**
	 * A primitive, so it reads false until set, while the boxed fields stay null when the source
	 * leaves them out.
	 */
	private boolean locked;

	private String userName;

	private String hostName;

	private Integer sessionID;

	private String accessType;

	/**
	 * Boxed, so an absent start time stays null rather than reading as 0.
	 */
	private Long lockStartTime;

	public Integer getResourceGroupID() {
		return resourceGroupID;
	}

	public void setResourceGroupID(Integer resourceGroupID) {
		this.resourceGroupID = resourceGroupID;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Integer getSessionID() {
		return sessionID;
	}

	public void setSessionID(Integer sessionID) {
		this.sessionID = sessionID;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public Long getLockStartTime() {
		return lockStartTime;
	}

	public void setLockStartTime(Long lockStartTime) {
		this.lockStartTime = lockStartTime;
	}
}
