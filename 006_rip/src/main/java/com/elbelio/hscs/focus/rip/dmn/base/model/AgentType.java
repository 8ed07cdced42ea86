package com.elbelio.hscs.focus.rip.dmn.base.model;

/**
 * Agent Application Type.
 */
public enum AgentType {

	/**
	 * The text passed in is the display name that getApplicationName returns.
	 */
	CM_REST("CM REST"),
	CM_REST_INTERNAL("CM REST INTERNAL");

	/** Application name. */
	private String applicationName;

	/**
	 * Constructor.
	 * 
	 * @param applicationName Application name
	 */
	AgentType(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Obtain application name.
	 * 
	 * @return Application name
	 */
	public String getApplicationName() {
		return applicationName;
	}
}
