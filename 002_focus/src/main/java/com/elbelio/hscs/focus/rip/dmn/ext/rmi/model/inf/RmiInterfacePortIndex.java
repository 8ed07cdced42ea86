/*
 * Wraps a single short port ID, which stays 0 until setPortId is called, so 0 and unset look
 * alike.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Index of a port.
 */
public class RmiInterfacePortIndex extends RmiDataModel {

	private short portId;

	public short getPortId() {
		return portId;
	}

	public void setPortId(short portId) {
		this.portId = portId;
	}
}
