package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * The controllers of a storage, by the names that the REST API takes (targetCtl).
 */
public enum CtlType {
	/** Controller 1. */
	CTL1("CTL1"),
	/** Controller 2. */
	CTL2("CTL2");

	/**
	 * This is what clients send as targetCtl, so renaming it changes what the API takes.
	 */
	private final String displayName;

	CtlType(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the name of the controller in the REST API
	 */
	public String getDisplayName() {
		return displayName;
	}
}
