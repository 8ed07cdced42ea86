package com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv;

/**
 * The IDs of the data that the key-value RMI server makes with newData; the name of the constant
 * is the ID.
 */
public enum RmiKeyValueDataId {

	/** the general parameter of a request (ClientInfo, StorageInfo, AccountInfo) */
	GeneralParameter;
}
