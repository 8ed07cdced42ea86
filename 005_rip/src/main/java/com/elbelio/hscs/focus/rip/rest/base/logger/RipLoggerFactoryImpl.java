package com.elbelio.hscs.focus.rip.rest.base.logger;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLoggerFactory;

/**
 * Makes the REST server's loggers (SnLogger, writing to the REST API log): init opens the system
 * log and registers the factory with CommonLoggerFactory, whose loggers then write through it.
 */
public class RipLoggerFactoryImpl implements ICommonLoggerFactory {

	/**
	 * Opens the system log and registers the factory.
	 */
	public static void init() {
		SnLogger.init();
		CommonLoggerFactory.init(new RipLoggerFactoryImpl());
	}

	@Override
	public ICommonLogger generateLogger(Class<?> clazz) {
		return new SnLogger(clazz);
	}
}
