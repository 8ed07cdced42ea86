package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base;

/**
 * The ClientInfo block of the general parameter of a key-value RMI request: the host that calls.
 */
public class RmiClientInfo {

	/**
	 * Null until set; the client block carries only this host name.
	 */
	private String hostName;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
}
