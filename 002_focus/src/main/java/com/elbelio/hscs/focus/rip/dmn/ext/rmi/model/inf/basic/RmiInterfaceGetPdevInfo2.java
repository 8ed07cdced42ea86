package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Input and output of GetPDEVInfo2. As input it tells the parser which RMI versions the server
 * supports; as output it holds the physical drives read.
 */
public class RmiInterfaceGetPdevInfo2 extends RmiDataModel {

	/** the server supports RMI 08.04.03 */
	private boolean isSupported_08_04_03;

	/** the server supports RMI 08.04.07 */
	private boolean isSupported_08_04_07;

	/** the physical drives read */
	private RmiInterfaceDKCGetPDEVInfo2 physicalDiskInformation;

	/**
	 * Both flags are false until set.
	 */
	public boolean isSupported_08_04_03() {
		return isSupported_08_04_03;
	}

	/**
	 * The setters drop the is prefix of the field: setSupported_08_04_03 writes
	 * isSupported_08_04_03.
	 */
	public void setSupported_08_04_03(boolean isSupported_08_04_03) {
		this.isSupported_08_04_03 = isSupported_08_04_03;
	}

	public boolean isSupported_08_04_07() {
		return isSupported_08_04_07;
	}

	public void setSupported_08_04_07(boolean isSupported_08_04_07) {
		this.isSupported_08_04_07 = isSupported_08_04_07;
	}

	/**
	 * Null until the drives read are stored.
	 */
	public RmiInterfaceDKCGetPDEVInfo2 getPhysicalDiskInformation() {
		return physicalDiskInformation;
	}

	public void setPhysicalDiskInformation(RmiInterfaceDKCGetPDEVInfo2 physicalDiskInformation) {
		this.physicalDiskInformation = physicalDiskInformation;
	}
}
