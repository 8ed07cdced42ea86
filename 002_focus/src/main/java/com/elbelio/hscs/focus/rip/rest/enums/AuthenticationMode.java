package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Authentication mode of an iSCSI target (host group): CHAP, none, or either.
 */
public enum AuthenticationMode {
	CHAP,
	NONE,
	BOTH
}
