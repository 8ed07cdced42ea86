package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * How a user is authenticated: by the storage itself (LOCAL) or by an external authentication server (EXTERNAL).
 */
public enum UserAuthenticationMode {
	/**
	 * There is no catch-all constant, so EnumUtil returns null for any other name.
	 */
	LOCAL,
	EXTERNAL
}
