/*
 * Carries the one key of a user object ID, the user name as a string, marked as key order 1 with
 * no converter.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * Object ID model of a user: its name.
 */
public class UserObjectIdModel extends ObjectIdModelBase {
	@ObjectIdMapKey(order = 1)
	private String userName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
