package com.elbelio.hscs.focus.rip.rest.base.logger;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLoggerFactory;
import com.elbelio.hscs.focus.rip.fw.logger.RipLoggerFactory;

/**
 * Makes the REST server's loggers (SnLogger, writing to the REST API log): init opens the system
 * log and registers the factory with CommonLoggerFactory, whose loggers then write through it, and
 * the one of the user sessions' loggers with RipLoggerFactory.
 */
public class RipLoggerFactoryImpl implements ICommonLoggerFactory {

	/**
	 * Opens the system log and registers the factory.
	 */
	public static void init() {
		// The system log is opened before the factory is registered, so loggers made through
		// CommonLoggerFactory write to an open log.
		SnLogger.init();
		CommonLoggerFactory.init(new RipLoggerFactoryImpl());
		// the loggers of the user sessions (SnLogger reads a session's logger as an SnLogger)
		RipLoggerFactory.init(new RipLoggerFactory() {
			@Override
			protected ICommonLogger generateLogger(String userId, long sessionId) {
				// One logger per user session, named by user ID and session ID.
				return new SnLogger(userId, sessionId);
			}
		});
	}

	@Override
	public ICommonLogger generateLogger(Class<?> clazz) {
		// Loggers outside a session are made per class.
		return new SnLogger(clazz);
	}
}
