/*
 * Holds one resource group's lock state as seven boxed values in the inherited data map. Its
 * getters and setters use wrapper types, so a member that is absent reads back as null and no
 * getter unboxes. The key constants are package-private, not private, so other classes in this
 * package can use the same key strings.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

/**
 * The lock status of one resource group (an element of the response of
 * SANreadOperationLockStatus).
 */
public class RmiResourcelockStatus extends RmiKeyValueCommon {

	static final String KEY_RESOURCE_GROUP_ID = "ResourceGroupId";
	static final String KEY_LOCKED = "Locked";
	static final String KEY_USER_NAME = "UserName";
	static final String KEY_HOST_NAME = "HostName";
	static final String KEY_SESSION_ID = "SessionId";
	static final String KEY_ACCESS_TYPE = "AccessType";
	static final String KEY_LOCK_START_TIME = "LockStartTime";

	public Integer getResourceGroupId() {
		return (Integer) this.data.get(KEY_RESOURCE_GROUP_ID);
	}

	public void setResourceGroupId(Integer resourceGroupId) {
		this.data.put(KEY_RESOURCE_GROUP_ID, resourceGroupId);
	}

	/**
	 * Returns null when Locked is absent, so unboxing the result into a boolean without a null
	 * check throws NullPointerException.
	 */
	public Boolean getLocked() {
		return (Boolean) this.data.get(KEY_LOCKED);
	}

	public void setLocked(Boolean locked) {
		this.data.put(KEY_LOCKED, locked);
	}

	public String getUserName() {
		return (String) this.data.get(KEY_USER_NAME);
	}

	public void setUserName(String userName) {
		this.data.put(KEY_USER_NAME, userName);
	}

	public String getHostName() {
		return (String) this.data.get(KEY_HOST_NAME);
	}

	public void setHostName(String hostName) {
		this.data.put(KEY_HOST_NAME, hostName);
	}

	public Integer getSessionId() {
		return (Integer) this.data.get(KEY_SESSION_ID);
	}

	public void setSessionId(Integer sessionId) {
		this.data.put(KEY_SESSION_ID, sessionId);
	}

	public String getAccessType() {
		return (String) this.data.get(KEY_ACCESS_TYPE);
	}

	public void setAccessType(String accessType) {
		this.data.put(KEY_ACCESS_TYPE, accessType);
	}

	/**
	 * Casts the stored value to Long, so a value put in the map as an Integer makes this getter
	 * throw ClassCastException.
	 */
	public Long getLockStartTime() {
		return (Long) this.data.get(KEY_LOCK_START_TIME);
	}

	public void setLockStartTime(Long lockStartTime) {
		this.data.put(KEY_LOCK_START_TIME, lockStartTime);
	}
}
