package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Status of a virtual port: down, logged out, logged in.
 */
public enum VirtualPortStatus {
	/**
	 * Unlike Status there is no Unknown constant, so an unlisted code finds no constant.
	 */
	DWN,
	LOT,
	LIN
}
