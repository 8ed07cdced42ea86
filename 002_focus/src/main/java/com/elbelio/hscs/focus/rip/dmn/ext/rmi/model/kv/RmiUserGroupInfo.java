/*
 * Key-value model wrapping user groups and users in the inherited data map. The group list can be
 * both written and read, while the single group and the users are write-only here.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;

import java.util.List;

public class RmiUserGroupInfo extends RmiKeyValueCommon {


	private static final String KEY_USER_GROUPS = "UserGroups";
	private static final String KEY_USER_GROUP = "UserGroup";
	private static final String KEY_USERS = "Users";


	public RmiUserGroupInfo() {
		// UserGroups and UserGroup both map to RmiUserGroup: one key holds a list, the other a
		// single group.
		genericsTypeMap.put(KEY_USER_GROUPS, RmiUserGroup.class);
		genericsTypeMap.put(KEY_USER_GROUP, RmiUserGroup.class);
		genericsTypeMap.put(KEY_USERS, RmiUser.class);
	}


	public List<RmiUserGroup> getUserGroups() {
		return (List<RmiUserGroup>) this.data.get(KEY_USER_GROUPS);
	}

	public void setUserGroups(List<RmiUserGroup> userGroups) {
		this.data.put(KEY_USER_GROUPS, userGroups);
	}

	public void setUserGroup(RmiUserGroup userGroup) {
		this.data.put(KEY_USER_GROUP, userGroup);
	}

	/**
	 * There is no getter for Users; the list is only put into the map.
	 */
	public void setUsers(List<RmiUser> users) {
		this.data.put(KEY_USERS, users);
	}

}
