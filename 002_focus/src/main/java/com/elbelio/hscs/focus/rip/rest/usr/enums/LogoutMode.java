/*
 * Enumerates three logout modes: DoNothing, Logout and LogoutLogin.
 */
package com.elbelio.hscs.focus.rip.rest.usr.enums;

public enum LogoutMode {
	DoNothing, Logout, LogoutLogin
}
