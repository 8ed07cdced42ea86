package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base;

/**
 * The AccountInfo block of the general parameter of a key-value RMI request: the account, and the
 * ID of the resource lock that the request works under (null when none).
 */
public class RmiAccountInfo {

	private String userName;

	private String password;

	/**
	 * A Long rather than a long, so null can stand for a request made under no resource lock.
	 * RmiLock returns the ID as a primitive long.
	 */
	private Long resourcelockId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getResourcelockId() {
		return resourcelockId;
	}

	public void setResourcelockId(Long resourcelockId) {
		this.resourcelockId = resourcelockId;
	}

	@Override
	public String toString() {
		// The password is left out of the log.
		return "RmiAccountInfo[userName=" + userName + ", resourcelockId=" + resourcelockId + "]";
	}
}
