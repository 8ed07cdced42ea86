package com.elbelio.hscs.focus.core.fw.logger;

/**
 * Makes the real loggers that CommonLoggerFactory's loggers bind to.
 */
public interface ICommonLoggerFactory {

	/**
	 * Called with the class the logger is for. The returned logger is what the factory's logger
	 * binds to.
	 */
	public ICommonLogger generateLogger(Class<?> clazz);

}
