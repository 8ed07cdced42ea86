package com.elbelio.hscs.focus.rip.fw.usr;

import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;

/**
 * A user session that has its own logger; the REST layer keeps it in the request attributes
 * ("USER_SESSION") so that the lines of a request go to the logger of its user.
 */
public interface IUserLogger {

	/**
	 * @return logger of the session
	 */
	ICommonLogger getLogger();

	/**
	 * @return the ID that the lines of the session's logger carry
	 */
	long getLoggerUserId();
}
