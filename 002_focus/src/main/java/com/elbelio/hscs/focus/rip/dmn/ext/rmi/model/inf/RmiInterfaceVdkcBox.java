/*
 * Holds the resource groups of one virtual storage as a list of group info entries.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * A virtual storage (VDKC box) and its resource groups.
 */
public class RmiInterfaceVdkcBox extends RmiDataModel {

	/**
	 * The list is null until set and is returned as the same reference the setter got.
	 */
	private List<RmiInterfaceResourceGroupInfo> resourceGroupList;

	public List<RmiInterfaceResourceGroupInfo> getResourceGroupList() {
		return resourceGroupList;
	}

	public void setResourceGroupList(List<RmiInterfaceResourceGroupInfo> resourceGroupList) {
		this.resourceGroupList = resourceGroupList;
	}
}
