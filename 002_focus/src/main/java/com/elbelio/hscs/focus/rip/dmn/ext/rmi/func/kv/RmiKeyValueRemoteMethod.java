/*
 * Lists the remote methods of the key-value API pattern. Each constant carries the method name
 * sent to the server and three flags saying whether client, storage and account details must go
 * with the call. Every constant reports the KeyValue pattern and the Framework function type.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueRemoteMethod;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;

public enum RmiKeyValueRemoteMethod implements IRmiKeyValueRemoteMethod {

	/**
	 * NewData needs none of the three details. FunctionList and NewRequest need client and storage
	 * details but never account details.
	 */
	NewData("newData", false, false, false),
	FunctionList("functionList", true, true, false),
	NewRequest("newRequest", true, true, false);


	/**
	 * Unlike the function enums, the wire name is kept separately here, so the constant name can
	 * differ from it, as in NewData versus newData.
	 */
	private String methodName;
	private boolean needsClientInfo;
	private boolean needsStorageInfo;
	private boolean needsAccountInfo;


	RmiKeyValueRemoteMethod(String methodName, boolean needsClientInfo, boolean needsStorageInfo, boolean needsAccountInfo) {
		this.methodName = methodName;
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
	public String getMethodName() {
		return methodName;
	}

}
