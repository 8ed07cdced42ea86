/*
 * Keeps a user's name, passwords, user groups, authentication value and two flags in the inherited
 * data map. The constructor registers RmiUserGroup as the element type of the UserGroups list.
 * NewPassword has only a setter, so it is written into the map to send and is never read back
 * through this class.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

/**
 * A storage user and its user groups.
 */
public class RmiUser extends RmiKeyValueCommon {

	private static final String KEY_NAME = "Name";
	private static final String KEY_PASSWORD = "Password";
	private static final String KEY_NEW_PASSWORD = "NewPassword";
	private static final String KEY_USER_GROUPS = "UserGroups";
	private static final String KEY_AUTHENTICATION = "Authentication";
	private static final String KEY_BUILTIN = "Builtin";
	private static final String KEY_ENABLE = "Enable";

	public RmiUser() {
		genericsTypeMap.put(KEY_USER_GROUPS, RmiUserGroup.class);
	}

	public String getName() {
		return (String) this.data.get(KEY_NAME);
	}

	public void setName(String name) {
		this.data.put(KEY_NAME, name);
	}

	public String getPassword() {
		return (String) this.data.get(KEY_PASSWORD);
	}

	public void setPassword(String password) {
		this.data.put(KEY_PASSWORD, password);
	}

	public void setNewPassword(String newPassword) {
		this.data.put(KEY_NEW_PASSWORD, newPassword);
	}

	@SuppressWarnings("unchecked")
	public List<RmiUserGroup> getUserGroups() {
		return (List<RmiUserGroup>) this.data.get(KEY_USER_GROUPS);
	}

	public void setUserGroups(List<RmiUserGroup> userGroups) {
		this.data.put(KEY_USER_GROUPS, userGroups);
	}

	/**
	 * Unboxes the stored Integer, so it throws NullPointerException when Authentication is absent.
	 */
	public int getAuthentication() {
		return (Integer) this.data.get(KEY_AUTHENTICATION);
	}

	public void setAuthentication(int authentication) {
		this.data.put(KEY_AUTHENTICATION, authentication);
	}

	/**
	 * Unboxes the stored Boolean, so it throws NullPointerException when Builtin is absent.
	 */
	public boolean isBuiltin() {
		return (Boolean) this.data.get(KEY_BUILTIN);
	}

	public void setBuiltin(boolean builtin) {
		this.data.put(KEY_BUILTIN, builtin);
	}

	/**
	 * getEnable returns null when Enable is absent. isEnable unboxes the same value and throws
	 * NullPointerException in that case, so use getEnable when the member may be missing.
	 */
	public Boolean getEnable() {
		return (Boolean) this.data.get(KEY_ENABLE);
	}

	public void setEnable(Boolean enable) {
		this.data.put(KEY_ENABLE, enable);
	}

	public boolean isEnable() {
		return (Boolean) this.data.get(KEY_ENABLE);
	}
}
