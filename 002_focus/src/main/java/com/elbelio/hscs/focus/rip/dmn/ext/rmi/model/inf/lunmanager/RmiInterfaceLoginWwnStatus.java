/*
 * Ties a port, by ID and display name, to an array of RmiInterfaceLoginWwn entries; the array is
 * null until setWwns is called and is shared with the caller, not copied.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * The WWNs of a port and whether they are logged in.
 */
public class RmiInterfaceLoginWwnStatus extends RmiDataModel {

	/**
	 * Signed short: IDs above 32767 read negative.
	 */
	private short portId;
	private String portDisplayName;
	private RmiInterfaceLoginWwn[] wwns;

	public short getPortId() {
		return portId;
	}

	public void setPortId(short portId) {
		this.portId = portId;
	}

	public String getPortDisplayName() {
		return portDisplayName;
	}

	public void setPortDisplayName(String portDisplayName) {
		this.portDisplayName = portDisplayName;
	}

	public RmiInterfaceLoginWwn[] getWwns() {
		return wwns;
	}

	public void setWwns(RmiInterfaceLoginWwn[] wwns) {
		this.wwns = wwns;
	}
}
