package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * The host groups of a port.
 */
public class RmiInterfaceHostGroupInfoDetail extends RmiDataModel {

	private List<RmiInterfaceHostGroup> hostGroupList;

	public List<RmiInterfaceHostGroup> getHostGroupList() {
		return hostGroupList;
	}

	public void setHostGroupList(List<RmiInterfaceHostGroup> hostGroupList) {
		this.hostGroupList = hostGroupList;
	}
}
