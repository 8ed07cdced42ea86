/*
 * Plain bean of nullable fields carrying the modify settings to the job; it does no checking.
 * Unlike CreateUserGroupTemplate it has no resource group IDs, and only allResourceGroup touches
 * resource groups.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the user group modify job: the group, its new name and its roles.
 */
@XmlRootElement
public class ModifyUserGroupTemplate extends TemplateBodyModelBase {
	private String userGroupName;
	/**
	 * Kept beside userGroupName, so the group being changed and the name it gets are separate
	 * values.
	 */
	private String newUserGroupName;
	private String[] roleName;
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

	public String getNewUserGroupName() {
		return newUserGroupName;
	}

	public void setNewUserGroupName(String newUserGroupName) {
		this.newUserGroupName = newUserGroupName;
	}

	public String[] getRoleName() {
		return roleName;
	}

	public void setRoleName(String[] roleName) {
		this.roleName = roleName;
	}

	public Boolean getAllResourceGroup() {
		return allResourceGroup;
	}

	public void setAllResourceGroup(Boolean allResourceGroup) {
		this.allResourceGroup = allResourceGroup;
	}
}
