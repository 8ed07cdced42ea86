/*
 * Thread that logs out every REST authentication held for one storage, then drops that storage's
 * whole entry from the authentication cache. Any Throwable is caught and traced with its stack
 * trace, so the thread ends without propagating it.
 */
package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

public class LogoutStorageExecutor extends Thread {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LogoutStorageExecutor.class);

	private StorageEntity storage = null;

	public LogoutStorageExecutor(StorageEntity storage) {
		this.storage = storage;
	}

	@Override
	public void run() {
		final String METHOD_NAME = "run";
		logger.beginMethod(METHOD_NAME, this);

		try {

			Map<String, RestAuthentication> restAuthMap = RestUserController.getInstance().getRestAuthCtrl().getRestAuth(storage.getUk());
			if (restAuthMap != null) {
				// Iterates a copy because getRestAuth returns the live inner map, which other
				// controller calls may change during the loop.
				for (RestAuthentication restAuth : new ArrayList<RestAuthentication>(restAuthMap.values())) {

					RestUserController.getInstance().logoutStorage(restAuth);
					// Interrupt is checked only after each logout, and breaking still falls
					// through to deleteAllAuthentication, so the remaining entries are removed
					// without being logged out.
					if(this.isInterrupted()) {
						break;
					}
				}
			}
			RestUserController.getInstance().getRestAuthCtrl().deleteAllAuthentication(storage);

		} catch (Throwable e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, msg);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
