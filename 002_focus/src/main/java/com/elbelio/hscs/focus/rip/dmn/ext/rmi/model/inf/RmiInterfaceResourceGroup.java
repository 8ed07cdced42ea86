/*
 * Bundles a resource group's info with four lists of the resources it holds, each list kept by the
 * reference passed to its setter. All five fields start null, so a caller must check a list before
 * iterating it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * A resource group and the resources in it (LDEVs, parity groups, ports, host groups).
 */
public class RmiInterfaceResourceGroup extends RmiDataModel {

	private RmiInterfaceResourceGroupInfo resourceGroupInfo;
	/**
	 * These element types resolve to the index classes of this package, so the parity group list
	 * holds the function block form, not the FB4 form of the basic package.
	 */
	private List<RmiInterfaceLdevIndex> ldevList;
	private List<RmiInterfaceParityGroupIndex> parityGroupList;
	private List<RmiInterfacePortIndex> portList;
	private List<RmiInterfaceHostGroupIndex> hostGroupList;

	public RmiInterfaceResourceGroupInfo getResourceGroupInfo() {
		return resourceGroupInfo;
	}

	public void setResourceGroupInfo(RmiInterfaceResourceGroupInfo resourceGroupInfo) {
		this.resourceGroupInfo = resourceGroupInfo;
	}

	/**
	 * Each getter hands back the stored list itself, so adding to the returned list changes this
	 * group.
	 */
	public List<RmiInterfaceLdevIndex> getLdevList() {
		return ldevList;
	}

	public void setLdevList(List<RmiInterfaceLdevIndex> ldevList) {
		this.ldevList = ldevList;
	}

	public List<RmiInterfaceParityGroupIndex> getParityGroupList() {
		return parityGroupList;
	}

	public void setParityGroupList(List<RmiInterfaceParityGroupIndex> parityGroupList) {
		this.parityGroupList = parityGroupList;
	}

	public List<RmiInterfacePortIndex> getPortList() {
		return portList;
	}

	public void setPortList(List<RmiInterfacePortIndex> portList) {
		this.portList = portList;
	}

	public List<RmiInterfaceHostGroupIndex> getHostGroupList() {
		return hostGroupList;
	}

	public void setHostGroupList(List<RmiInterfaceHostGroupIndex> hostGroupList) {
		this.hostGroupList = hostGroupList;
	}
}
