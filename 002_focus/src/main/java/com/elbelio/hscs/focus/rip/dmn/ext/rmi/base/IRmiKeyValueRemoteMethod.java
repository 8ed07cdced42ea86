package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

/**
 * A method of the key-value RMI server itself (newData, functionList, newRequest), with the
 * blocks of the general parameter that it needs.
 */
public interface IRmiKeyValueRemoteMethod extends IRmiKeyValueMeta {

	/**
	 * @return name of the remote method
	 */
	String getMethodName();
}
