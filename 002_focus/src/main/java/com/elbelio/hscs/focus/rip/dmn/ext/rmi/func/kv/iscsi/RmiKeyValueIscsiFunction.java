package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.iscsi;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiFunctionType;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;

/**
 * iSCSI attribute functions of the key-value pattern (the iSCSI ports' addresses and network conditions); each reads and needs client, storage and account info.
 * The constant name is the function id.
 */
public enum RmiKeyValueIscsiFunction implements IRmiKeyValueFunction {

	/**
	 * The constant name is sent as the function id, so renaming a constant changes the id.
	 */
	ISCSIreadAllPortAddress,
	ISCSIreadPortNetworkConditions;

	@Override
	public RmiApiPattern getApiPattern() {
		return RmiApiPattern.KeyValue;
	}

	@Override
	public RmiApiFunctionType getFunctionType() {
		return RmiApiFunctionType.iSCSI;
	}

	/**
	 * No constant overrides these, so every function needs client, storage and account info.
	 */
	@Override
	public boolean needsClientInfo() {
		return true;
	}

	@Override
	public boolean needsStorageInfo() {
		return true;
	}

	@Override
	public boolean needsAccountInfo() {
		return true;
	}

	@Override
	public String getFunctionId() {
		return name();
	}
}
