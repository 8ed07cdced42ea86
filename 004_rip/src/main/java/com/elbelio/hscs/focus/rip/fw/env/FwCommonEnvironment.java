package com.elbelio.hscs.focus.rip.fw.env;

/**
 * Settings that the framework shares with every part of the server.
 */
public class FwCommonEnvironment {

	/** Whether the server runs in debug mode (common.debugMode) */
	private boolean debugMode;

	/**
	 * False until set; start-up reads it from common.debugMode.
	 */
	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
