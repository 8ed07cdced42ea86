/*
 * Plain bean that carries the create settings to the job. Every field is a nullable wrapper or
 * array, and nothing is checked here.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the user group create job: name, roles and resource groups.
 */
@XmlRootElement
public class CreateUserGroupTemplate extends TemplateBodyModelBase {
	private String userGroupName;
	private String[] roleName;
	/**
	 * Holds any number of IDs despite the singular name. A null array and an empty one are
	 * different states.
	 */
	private Integer[] resourceGroupId;
	/**
	 * A Boolean, so null (not given) is kept apart from false.
	 */
	private Boolean allResourceGroup;

	public String getUserGroupName() {
		return userGroupName;
	}

	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	public String[] getRoleName() {
		return roleName;
	}

	public void setRoleName(String[] roleName) {
		this.roleName = roleName;
	}

	public Integer[] getResourceGroupId() {
		return resourceGroupId;
	}

	public void setResourceGroupId(Integer[] resourceGroupId) {
		this.resourceGroupId = resourceGroupId;
	}

	public Boolean getAllResourceGroup() {
		return allResourceGroup;
	}

	public void setAllResourceGroup(Boolean allResourceGroup) {
		this.allResourceGroup = allResourceGroup;
	}
}
