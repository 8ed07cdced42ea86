package com.elbelio.hscs.focus.rip.fw.logger;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;

/**
 * Makes the logger of a user session, whose lines carry the user ID and the session's log ID.
 * The REST layer registers its implementation with {@link #init(RipLoggerFactory)} at start-up;
 * until then the common logger is used.
 */
public abstract class RipLoggerFactory {

	/**
	 * volatile so that a factory registered by the start-up thread is seen by request threads
	 * without locking.
	 */
	private static volatile RipLoggerFactory factory;

	/**
	 * Registers the implementation.
	 * @param factory implementation
	 */
	public static void init(RipLoggerFactory factory) {
		// A later call replaces the earlier factory; null brings back the common logger.
		RipLoggerFactory.factory = factory;
	}

	/**
	 * @param userId user ID
	 * @param sessionId log ID of the session
	 * @return logger of the session
	 */
	public static ICommonLogger getLogger(String userId, long sessionId) {
		// Read once so that a concurrent init cannot change the factory between the null check and
		// its use.
		RipLoggerFactory current = factory;
		if (current == null) {
			// Before init, session lines go to the common logger without the user and session IDs.
			return CommonLoggerFactory.getLogger(RipLoggerFactory.class);
		}
		return current.generateLogger(userId, sessionId);
	}

	/**
	 * Makes the logger of a user session.
	 * @param userId user ID
	 * @param sessionId log ID of the session
	 * @return logger
	 */
	protected abstract ICommonLogger generateLogger(String userId, long sessionId);
}
