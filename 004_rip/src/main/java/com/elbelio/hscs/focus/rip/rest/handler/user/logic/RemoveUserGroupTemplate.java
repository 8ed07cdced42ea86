package com.elbelio.hscs.focus.rip.rest.handler.user.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Parameters of the remove-user-group action of a user: the user and the user groups to remove it
 * from.
 */
@XmlRootElement
public class RemoveUserGroupTemplate extends TemplateBodyModelBase {
	/**
	 * JsonUserUtil removes these names by exact, case-sensitive equality. Names the user is not a
	 * member of have no effect.
	 */
	private String[] userGroupNames;
	/**
	 * RemoveUserGroupInvokeAction sets this from the URI object ID, replacing any value in the
	 * body.
	 */
	private String varUserName;

	public String[] getUserGroupNames() {
		return userGroupNames;
	}

	public void setUserGroupNames(String[] userGroupNames) {
		this.userGroupNames = userGroupNames;
	}

	public String getVarUserName() {
		return varUserName;
	}

	public void setVarUserName(String varUserName) {
		this.varUserName = varUserName;
	}
}
