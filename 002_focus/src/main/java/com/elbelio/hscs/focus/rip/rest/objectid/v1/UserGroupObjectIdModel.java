/*
 * Carries the one key of a user group object ID as a string, marked as key order 1 with no
 * converter.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * Object ID model of a user group: its name.
 */
public class UserGroupObjectIdModel extends ObjectIdModelBase {
	/**
	 * Null until set.
	 */
	@ObjectIdMapKey(order = 1)
	private String userGroupObjectId;

	public String getUserGroupObjectId() {
		return userGroupObjectId;
	}

	public void setUserGroupObjectId(String userGroupObjectId) {
		this.userGroupObjectId = userGroupObjectId;
	}
}
