/*
 * Runnable that logs every user out by calling logoutAll(false) on the controller it was given, so
 * the logout can run on another thread. No failure escapes run: an interrupt is traced as such,
 * any other Throwable is traced with its full stack, and the method-end trace is written in every
 * case.
 */
package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

public class LogoutExecutor implements Runnable {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LogoutExecutor.class);

	private RestUserController user = null;

	public LogoutExecutor(RestUserController user) {
		this.user = user;
	}

	@Override
	public void run() {
		final String METHOD_NAME = "run";
		logger.beginMethod(METHOD_NAME, this);

		try {
			// ログアウト
			user.logoutAll(false);

		} catch (InterruptedException e) {

			LogMsg msg = RipMessage.get().TRACE_INTERRUPTED_THREAD(e.getMessage());
			logger.put(METHOD_NAME, msg);
		
		} catch (Throwable e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, msg);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}
}
