package com.elbelio.hscs.focus.rip.rest.usr.enums;

/**
 * Outcome of a logout (session discard) request.
 */
public enum LogoutResult {
	LogoutSucceed,
	LogoutFailed,
	LogoutUnnecessary
}
