package com.elbelio.hscs.focus.core.fw.logger;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * Logging contract that CommonLoggerFactory wraps; every method may be a no-op if no factory was
 * set.
 */
public interface ICommonLogger {

	public void debugFormat(String pattern, Object ... args);

	public void beginMethod(String method, Object ... args);

	/**
	 * Logs the start of a REST handler method (the entry of a request into its handler), as
	 * beginMethod does.
	 */
	public default void beginHandlerMethod(String method, Object ... args) {
		beginMethod(method, args);
	}

	public void endMethod(String method);

	public void endMethod(String pattern, Object ... args);

	public void put(String method, LogMsg msg);

	public void putTrace(String method, LogMsg msg);

}
