/*
 * Hands out logger proxies whose real logger is created lazily from the static factory set by
 * init. Until init supplies a factory, every call on a proxy is dropped. This lets a class create
 * its logger in a static field before init runs, and a later init still takes effect.
 */
package com.elbelio.hscs.focus.core.fw.logger;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

public class CommonLoggerFactory {

	private static ICommonLoggerFactory factory;

	public static void init(ICommonLoggerFactory factory) {
		CommonLoggerFactory.factory = factory;
	}

	public static ICommonLogger getLogger(final Class<?> clazz) {
		return new ICommonLogger() {

			private ICommonLogger logger;

			// Retries on every call while no delegate exists, so a null from generateLogger is not
			// cached. Once a delegate is set, it is kept even if init later installs another
			// factory.
			private boolean init() {
				if (logger == null && factory != null) {
					logger = factory.generateLogger(clazz);
				}
				return logger != null;
			}

			@Override
			public void beginMethod(String method, Object ... args) {
				if (init())
					logger.beginMethod(method, args);
			}

			@Override
			public void debugFormat(String pattern, Object ... args) {
				if (init())
					logger.debugFormat(pattern, args);
			}

			@Override
			public void endMethod(String method) {
				if (init())
					logger.endMethod(method);
			}

			@Override
			public void put(String method, LogMsg msg) {
				if (init())
					logger.put(method, msg);
			}

			@Override
			public void putTrace(String method, LogMsg msg) {
				if (init())
					logger.putTrace(method, msg);
			}

			@Override
			public void endMethod(String pattern, Object ... args) {
				if (init())
					logger.endMethod(pattern, args);
			}

		};
	}
}
