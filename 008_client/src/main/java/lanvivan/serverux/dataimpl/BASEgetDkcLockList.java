/*
 * Serializable record of one lock entry: resource group ID, a locked flag, user and host names,
 * session ID, access type and a lock start time, each read and written through plain getters and
 * setters. Fields keep Java defaults (0, false, null) until set.
 */
package lanvivan.serverux.dataimpl;

import java.io.Serializable;

/**
 * DKCのロック情報。RmiObj_Webcon.getDkcLockList()の要素。
 */
public class BASEgetDkcLockList implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iResourceGroupID;
	private boolean bLocked;
	private String strUserName;
	private String strHostName;
	private int iSessionID;
	private String strAccessType;
	/**
	 * Kept as a raw long; this class does no time conversion.
	 */
	private long lLockStartTime;

	public int getIResourceGroupID() {
		return iResourceGroupID;
	}

	public void setIResourceGroupID(int iResourceGroupID) {
		this.iResourceGroupID = iResourceGroupID;
	}

	public boolean isBLocked() {
		return bLocked;
	}

	public void setBLocked(boolean bLocked) {
		this.bLocked = bLocked;
	}

	public String getStrUserName() {
		return strUserName;
	}

	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}

	public String getStrHostName() {
		return strHostName;
	}

	public void setStrHostName(String strHostName) {
		this.strHostName = strHostName;
	}

	public int getISessionID() {
		return iSessionID;
	}

	public void setISessionID(int iSessionID) {
		this.iSessionID = iSessionID;
	}

	public String getStrAccessType() {
		return strAccessType;
	}

	public void setStrAccessType(String strAccessType) {
		this.strAccessType = strAccessType;
	}

	public long getLLockStartTime() {
		return lLockStartTime;
	}

	public void setLLockStartTime(long lLockStartTime) {
		this.lLockStartTime = lLockStartTime;
	}

}
