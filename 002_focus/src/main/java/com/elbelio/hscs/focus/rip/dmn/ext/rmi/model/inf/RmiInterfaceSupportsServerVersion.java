package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Input and output of the SupportsServerVersion control interface: the RMI version asked about
 * (for example "09_01_03") and whether the server supports it.
 */
public class RmiInterfaceSupportsServerVersion extends RmiDataModel {

	/** RMI version asked about */
	private String rmiVersion;

	/** true if the server supports rmiVersion */
	private boolean isSupported;

	/**
	 * rmiVersion is null until set, and isSupported defaults to false. A query with no answer
	 * stored reads as not supported.
	 */
	public String getRmiVersion() {
		return rmiVersion;
	}

	public void setRmiVersion(String rmiVersion) {
		this.rmiVersion = rmiVersion;
	}

	public boolean isSupported() {
		return isSupported;
	}

	/**
	 * The setter drops the is prefix of the field: setSupported writes isSupported.
	 */
	public void setSupported(boolean isSupported) {
		this.isSupported = isSupported;
	}
}
