package com.elbelio.hscs.focus.rip.fw.env;

/**
 * Holds the framework's common settings, made once at start-up (EnvParser).
 */
public class FwCommonEnvironmentHolder {

	/**
	 * Volatile, so a thread that reads the settings after createInstance sees them without taking
	 * a lock.
	 */
	private static volatile FwCommonEnvironment instance;

	/**
	 * Private: the holder is used only through its static methods.
	 */
	private FwCommonEnvironmentHolder() {
	}

	/**
	 * Sets the settings; a later call replaces them.
	 *
	 * @param env settings
	 */
	public static void createInstance(FwCommonEnvironment env) {
		instance = env;
	}

	/**
	 * @return the settings, or null before start-up made them
	 */
	public static FwCommonEnvironment getInstance() {
		return instance;
	}
}
