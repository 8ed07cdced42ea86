package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * The host groups of a port (the port is the key of the query).
 */
public class RmiInterfaceHostGroupInfoDetail extends RmiDataModel {

	/**
	 * The host groups in the list carry no port id of their own, so this field is their only link
	 * to the port.
	 */
	private short portId;
	private List<RmiInterfaceHostGroup> hostGroupList;

	public List<RmiInterfaceHostGroup> getHostGroupList() {
		return hostGroupList;
	}

	public void setHostGroupList(List<RmiInterfaceHostGroup> hostGroupList) {
		this.hostGroupList = hostGroupList;
	}

	public short getPortId() {
		return portId;
	}

	public void setPortId(short portId) {
		this.portId = portId;
	}
}
