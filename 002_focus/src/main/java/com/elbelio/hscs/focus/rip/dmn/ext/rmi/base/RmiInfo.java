package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

/**
 * Where the RMI server listens: its port (-1 for the default of the settings).
 */
public class RmiInfo {

	private int rmiPort;

	/**
	 * @param rmiPort port of the RMI server, -1 for the default
	 */
	public RmiInfo(int rmiPort) {
		this.rmiPort = rmiPort;
	}

	public int getRmiPort() {
		return rmiPort;
	}

	/**
	 * Unlike AccessInfo, this is mutable; setting -1 falls back to the default port.
	 */
	public void setRmiPort(int rmiPort) {
		this.rmiPort = rmiPort;
	}
}
