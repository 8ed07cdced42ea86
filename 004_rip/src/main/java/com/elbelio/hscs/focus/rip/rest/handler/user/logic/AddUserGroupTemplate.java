package com.elbelio.hscs.focus.rip.rest.handler.user.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the add-user-group action of a user: the user and the user groups to add it to.
 */
@XmlRootElement
public class AddUserGroupTemplate extends TemplateBodyModelBase {
	/**
	 * Name of the user that the groups are added to.
	 */
	private String varUserName;
	/**
	 * Names of the user groups to add. This class does not check for null, empty or duplicate
	 * names.
	 */
	private String[] userGroupNames;

	public String getVarUserName() {
		return varUserName;
	}

	public void setVarUserName(String varUserName) {
		this.varUserName = varUserName;
	}

	public String[] getUserGroupNames() {
		return userGroupNames;
	}

	public void setUserGroupNames(String[] userGroupNames) {
		this.userGroupNames = userGroupNames;
	}
}
