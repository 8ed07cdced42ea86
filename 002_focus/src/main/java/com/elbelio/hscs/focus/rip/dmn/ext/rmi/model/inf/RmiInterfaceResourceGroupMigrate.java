/*
 * Wraps one list of resource groups, each carrying its info and the resources to move.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

import java.util.List;

/**
 * Resources to move between resource groups (input of SetMigrateRsc).
 */
public class RmiInterfaceResourceGroupMigrate extends RmiDataModel {

	/**
	 * The list is null until set, and the getter returns the same list that was passed in.
	 */
	private List<RmiInterfaceResourceGroup> resourceGroupList;

	public List<RmiInterfaceResourceGroup> getResourceGroupList() {
		return resourceGroupList;
	}

	public void setResourceGroupList(List<RmiInterfaceResourceGroup> resourceGroupList) {
		this.resourceGroupList = resourceGroupList;
	}
}
