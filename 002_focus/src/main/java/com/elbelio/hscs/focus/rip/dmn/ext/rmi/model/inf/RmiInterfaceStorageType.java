/*
 * Holds the storage type as one string, null until set and stored unchanged with no format check.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Storage type reported by the storage.
 */
public class RmiInterfaceStorageType extends RmiDataModel {

	private String storageType;

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}
}
