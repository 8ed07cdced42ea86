package com.elbelio.hscs.focus.rip.rest.handler.usergroup;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserGroupObjectIdModel;

/**
 * Builds the object ID of a user group from its name (the user group ID).
 */
public class UserGroupObjectIdUtill {

	/**
	 * Only static use, so no instances.
	 */
	private UserGroupObjectIdUtill() {
	}

	/**
	 * The object ID holds only the user group ID, so equal IDs give equal object IDs.
	 */
	public static String makeObjectIdForUserGroup(UserGroup userGroup) throws RestException {
		UserGroupObjectIdModel model = new UserGroupObjectIdModel();
		model.setUserGroupObjectId(userGroup.getUserGroupId());
		return ResourceUtil.createObjectId(model);
	}
}
