package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;

/**
 * <p>
 * This class is auto login user.
 * </p>
 */
public class BackgroundUserLogin implements AutoCloseable {
	/**
	 * Holds the result of the last login so close() can release it; stays null until login()
	 * succeeds, and a failed login leaves it null.
	 */
	private RestAuthentication restAuth = null;

	/**
	 * Logs in to the storage system with an arbitrary user ID.
	 *
	 * @param storage
	 *            A connection-destination storage.
	 * @param administrator
	 *            String array with user id and it's password
	 *
	 * @return an object(RestAuthentication) for storing information about a logged-in user.
	 *
	 * @throws RipException
	 *             If the following error occurred;<br>
	 *             - failed login with user
	 */
	public RestAuthentication login(StorageEntity storage, String[] administrator) throws RipException {
		// A null result from the controller means the login was refused, which becomes an HTTP 401
		// below rather than a null return to the caller.
		restAuth = RestUserController.getInstance().login(administrator, storage, null, null);
		if (restAuth == null) {
			LogMsg msg = RipMessage.get().REST_LOGIN_FAILED();
			throw new RestException(401, msg);
		}
		return restAuth;
	}

	@Override
	public void close() {
		// Runs on close even if login failed or was never called, so restAuth may be null here.
		RestUtil.decrementExecuteCount(restAuth, null);
	}

}
