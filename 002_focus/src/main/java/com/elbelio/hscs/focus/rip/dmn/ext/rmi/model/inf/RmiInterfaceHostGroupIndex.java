package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * Index of a host group: the port and the host group number in it.
 */
public class RmiInterfaceHostGroupIndex extends RmiDataModel {

	/**
	 * Both ids are short, so a value above 32767 cannot be held.
	 */
	private short portId;
	private short hostGroupId;

	public short getPortId() {
		return portId;
	}

	public void setPortId(short portId) {
		this.portId = portId;
	}

	public short getHostGroupId() {
		return hostGroupId;
	}

	public void setHostGroupId(short hostGroupId) {
		this.hostGroupId = hostGroupId;
	}
}
