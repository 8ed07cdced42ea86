/*
 * Holds the storage serial number as an int, which reads 0 when never set; no range is checked.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Subsystem information of the storage.
 */
public class RmiInterfaceSubsystemInfo extends RmiDataModel {

	private int serialNumber;

	public int getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}
}
