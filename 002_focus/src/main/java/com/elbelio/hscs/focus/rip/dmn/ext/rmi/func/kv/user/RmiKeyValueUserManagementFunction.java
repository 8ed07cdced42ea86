/*
 * Lists the user-management functions of the key-value API pattern, from reading user and group
 * names to creating, deleting and updating users and user groups. The function id is the constant
 * name, and every constant asks for client, storage and account details. All of them report the
 * KeyValue pattern, but their function type is UserManagement.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;

public enum RmiKeyValueUserManagementFunction implements IRmiKeyValueFunction {

	/**
	 * All sixteen constants pass true, true, true, so each call carries client, storage and
	 * account details alike. A new constant with a false flag would be the first exception.
	 */
	ACCreadAllUserGroupNames(true, true, true),
	ACCreadAllRoles(true, true, true),
	ACCreadUserGroupInfoEx(true, true, true),
	ACCreadAllUserNames(true, true, true),
	ACCreadUserInfoEx(true, true, true),
	ACCcreateUser(true, true, true),
	ACCdeleteUsers(true, true, true),
	ACCupdatePassword(true, true, true),
	ACCaddUsersToUserGroup(true, true, true),
	ACCremoveUsersFromUserGroup(true, true, true),
	ACCcreateUserGroup(true, true, true),
	ACCdeleteUserGroups(true, true, true),
	ACCupdateUserGroupName(true, true, true),
	ACCupdateUserGroupRole(true, true, true),
	ACCupdateUserGroupResourceGrpBmp(true, true, true),
	ACCupdateUserGroupAllResourceGrp(true, true, true);


	private boolean needsClientInfo;
	private boolean needsStorageInfo;
	private boolean needsAccountInfo;


	RmiKeyValueUserManagementFunction(boolean needsClientInfo, boolean needsStorageInfo, boolean needsAccountInfo) {
		this.needsClientInfo = needsClientInfo;
		this.needsStorageInfo = needsStorageInfo;
		this.needsAccountInfo = needsAccountInfo;
	}


	@Override
	public RmiApiPattern getApiPattern() {
		return RmiApiPattern.KeyValue;
	}

	@Override
	public RmiApiFunctionType getFunctionType() {
		// Shares the KeyValue pattern with the framework functions but reports UserManagement,
		// which is the only thing that tells the two sets apart by type.
		return RmiApiFunctionType.UserManagement;
	}

	@Override
	public boolean needsClientInfo() {
		return needsClientInfo;
	}

	@Override
	public boolean needsStorageInfo() {
		return needsStorageInfo;
	}

	@Override
	public boolean needsAccountInfo() {
		return needsAccountInfo;
	}

	@Override
	public String getFunctionId() {
		// As with the framework set, the id is the constant spelling, e.g. ACCcreateUser.
		return name();
	}

}
