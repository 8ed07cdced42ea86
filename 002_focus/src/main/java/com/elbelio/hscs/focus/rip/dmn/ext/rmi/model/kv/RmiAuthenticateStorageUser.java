/*
 * Carries the user name and password to authenticate, held under UserName and Password in the
 * inherited data map, and the returned authorities under AccountInfo. The constructor registers
 * RmiAuthenticateAccountInfo for AccountInfo, so that nested object is typed as that model.
 * getAccountInfo returns null until the value is set or filled.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

/**
 * A storage user to authenticate, and the authorities the storage returns for it.
 */
public class RmiAuthenticateStorageUser extends RmiKeyValueCommon {

	private static final String KEY_USER_NAME = "UserName";
	private static final String KEY_PASSWORD = "Password";
	private static final String KEY_ACCOUNT_INFO = "AccountInfo";

	public RmiAuthenticateStorageUser() {
		genericsTypeMap.put(KEY_ACCOUNT_INFO, RmiAuthenticateAccountInfo.class);
	}

	public String getUserName() {
		return (String) this.data.get(KEY_USER_NAME);
	}

	public void setUserName(String userName) {
		this.data.put(KEY_USER_NAME, userName);
	}

	public String getPassword() {
		return (String) this.data.get(KEY_PASSWORD);
	}

	public void setPassword(String password) {
		this.data.put(KEY_PASSWORD, password);
	}

	public RmiAuthenticateAccountInfo getAccountInfo() {
		return (RmiAuthenticateAccountInfo) this.data.get(KEY_ACCOUNT_INFO);
	}

	public void setAccountInfo(RmiAuthenticateAccountInfo accountInfo) {
		this.data.put(KEY_ACCOUNT_INFO, accountInfo);
	}
}
