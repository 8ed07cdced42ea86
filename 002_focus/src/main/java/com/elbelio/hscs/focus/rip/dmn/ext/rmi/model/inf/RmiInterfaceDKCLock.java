/*
 * Holds one lock entry as a plain mutable bean: each setter stores its argument and each getter
 * returns it, with no checks or conversion in between.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * DKCのロック情報（GetDkcLockList の出力の1要素）: the lock of one resource group.
 */
public class RmiInterfaceDKCLock extends RmiDataModel {

	/** リソースグループID */
	private int resourceGroupID;
	/** ロックされているか否か */
	private boolean locked;
	/** ロックしているユーザ名 */
	private String userName;
	/** ロックしているホスト名 */
	private String hostName;
	/** ロックしているセッションID */
	private int sessionID;
	/** ロックしているアクセス種別 */
	private String accessType;
	/** ロック開始時刻 */
	private long lockStartTime;


	/* ============================== *
	 		Getter/Setter
	 * ============================== */
	public int getResourceGroupID() {
		return resourceGroupID;
	}

	/**
	 * The resource group ID is kept as an int, and any value the caller passes is stored without a
	 * range check.
	 */
	public void setResourceGroupID(int resourceGroupID) {
		this.resourceGroupID = resourceGroupID;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * User, host and access type stay null until set, while sessionID and lockStartTime read 0
	 * when never set, so an unset holder and a holder of 0 look the same.
	 */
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

	public int getSessionID() {
		return sessionID;
	}

	public void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	public String getAccessType() {
		return accessType;
	}

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public long getLockStartTime() {
		return lockStartTime;
	}

	/**
	 * The start time is stored as the long it is given; no unit or epoch is applied here.
	 */
	public void setLockStartTime(long lockStartTime) {
		this.lockStartTime = lockStartTime;
	}
}
