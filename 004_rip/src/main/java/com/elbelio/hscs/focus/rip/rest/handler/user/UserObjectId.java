package com.elbelio.hscs.focus.rip.rest.handler.user;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.ResourceUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserObjectIdModel;

/**
 * Builds the object ID of a user from its user name (the user ID).
 */
public class UserObjectId {

	/**
	 * Only static use, so no instances.
	 */
	private UserObjectId() {
	}

	/**
	 * The object ID holds only the user ID, so two users with the same ID get the same object ID.
	 */
	public static String makeObjectIdForUser(User user) throws RestException {
		UserObjectIdModel model = new UserObjectIdModel();
		model.setUserName(user.getUserId());
		return ResourceUtil.createObjectId(model);
	}
}
