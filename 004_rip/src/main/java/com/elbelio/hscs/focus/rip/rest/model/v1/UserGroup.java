/*
 * Carries one user group as a REST body model: its id, its role names, the IDs of its resource
 * groups, flags for covering every resource group and for being built in, and an object id.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * User group model.
 */
@XmlRootElement
public class UserGroup extends BodyRootModelBase {
	private String userGroupId;
	/**
	 * Arrays are stored and returned by reference, so a caller that changes the array it passed in
	 * or got back changes this model too.
	 */
	private String[] roleNames;
	private Integer[] resourceGroupIds;
	/**
	 * Boolean rather than boolean, so these flags are null when unset and callers must check for
	 * null before unboxing.
	 */
	private Boolean hasAllResourceGroup;
	private Boolean isBuiltIn;
	private String userGroupObjectId;

	public String getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}

	public String[] getRoleNames() {
		return roleNames;
	}

	public void setRoleNames(String[] roleNames) {
		this.roleNames = roleNames;
	}

	public Integer[] getResourceGroupIds() {
		return resourceGroupIds;
	}

	public void setResourceGroupIds(Integer[] resourceGroupIds) {
		this.resourceGroupIds = resourceGroupIds;
	}

	public Boolean getHasAllResourceGroup() {
		return hasAllResourceGroup;
	}

	public void setHasAllResourceGroup(Boolean hasAllResourceGroup) {
		this.hasAllResourceGroup = hasAllResourceGroup;
	}

	public Boolean getIsBuiltIn() {
		return isBuiltIn;
	}

	public void setIsBuiltIn(Boolean isBuiltIn) {
		this.isBuiltIn = isBuiltIn;
	}

	public String getUserGroupObjectId() {
		return userGroupObjectId;
	}

	public void setUserGroupObjectId(String userGroupObjectId) {
		this.userGroupObjectId = userGroupObjectId;
	}
}
