/*
 * Holds a list of users under Users and a single user under User in the inherited data map.
 * RmiUser is registered for both keys, so each list element and the single object are typed as
 * RmiUser. Both getters return null until their key is set or filled.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

/**
 * Users (ACCreadUserInfoEx and the user operations).
 */
public class RmiUserInfo extends RmiKeyValueCommon {

	private static final String KEY_USERS = "Users";
	private static final String KEY_USER = "User";

	public RmiUserInfo() {
		genericsTypeMap.put(KEY_USERS, RmiUser.class);
		genericsTypeMap.put(KEY_USER, RmiUser.class);
	}

	@SuppressWarnings("unchecked")
	public List<RmiUser> getUsers() {
		return (List<RmiUser>) this.data.get(KEY_USERS);
	}

	public void setUsers(List<RmiUser> users) {
		this.data.put(KEY_USERS, users);
	}

	public RmiUser getUser() {
		return (RmiUser) this.data.get(KEY_USER);
	}

	public void setUser(RmiUser user) {
		this.data.put(KEY_USER, user);
	}
}
