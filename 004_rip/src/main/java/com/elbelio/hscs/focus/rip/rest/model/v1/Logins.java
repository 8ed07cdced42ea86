/*
 * Holds one host login entry for a port as three string fields with plain accessors; nothing here
 * checks them, so any field may stay null, and the iSCSI name and WWN may both be set.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * One host logged in to a port.
 */
public class Logins {
	private String loginIscsiName;
	private String loginWwn;
	private String wwnNickName;

	public String getLoginIscsiName() {
		return loginIscsiName;
	}

	public void setLoginIscsiName(String loginIscsiName) {
		this.loginIscsiName = loginIscsiName;
	}

	public String getLoginWwn() {
		return loginWwn;
	}

	public void setLoginWwn(String loginWwn) {
		this.loginWwn = loginWwn;
	}

	public String getWwnNickName() {
		return wwnNickName;
	}

	public void setWwnNickName(String wwnNickName) {
		this.wwnNickName = wwnNickName;
	}
}
