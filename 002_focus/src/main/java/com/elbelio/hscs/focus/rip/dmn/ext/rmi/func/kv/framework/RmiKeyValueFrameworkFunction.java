/*
 * Lists the framework functions of the key-value API pattern. getFunctionId returns the constant's
 * own name, so renaming a constant changes the id the caller sends. Each constant fixes whether
 * client, storage and account details are needed, and all of them report the KeyValue pattern and
 * the Framework type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;

public enum RmiKeyValueFrameworkFunction implements IRmiKeyValueFunction {

	/**
	 * The two storage-management-server reads need only client details. Authentication, lock,
	 * unlock and lock-status also need storage details. No constant here needs account details.
	 */
	SANreadAllStorageManagementServers(true, false, false),
	SANreadStorageManagementServer(true, false, false),
	SANauthenticateStorageUser(true, true, false),
	SANlockSystem(true, true, false),
	SANunlockSystem(true, true, false),
	SANlockResource(true, true, false),
	SANunlockResource(true, true, false),
	SANreadOperationLockStatus(true, true, false);


	private boolean needsClientInfo;
	private boolean needsStorageInfo;
	private boolean needsAccountInfo;


	RmiKeyValueFrameworkFunction(boolean needsClientInfo, boolean needsStorageInfo, boolean needsAccountInfo) {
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
		return RmiApiFunctionType.Framework;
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
		// name() gives the exact spelling, for example SANlockSystem, so the constant must match
		// the id expected remotely.
		return name();
	}

}
