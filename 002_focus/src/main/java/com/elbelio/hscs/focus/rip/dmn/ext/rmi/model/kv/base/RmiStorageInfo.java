package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base;

/**
 * The StorageInfo block of the general parameter of a key-value RMI request: the model number and
 * the serial number of the storage that the request is about.
 */
public class RmiStorageInfo {

	/**
	 * Both are ints that default to 0 until set, so an unset block names model 0 and serial 0.
	 */
	private int model;

	private int serialNumber;

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}
}
