package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

/**
 * TODO
 */
public class UserGroupObjectIdModel extends ObjectIdModelBase {
	private String userGroupObjectId;

	public String getUserGroupObjectId() {
		return userGroupObjectId;
	}

	public void setUserGroupObjectId(String userGroupObjectId) {
		this.userGroupObjectId = userGroupObjectId;
	}
}
/*GEN*/
