/*
 * Pairs the text form of a WWN with its nickname for a host group; both are strings that stay null
 * until set, and neither is parsed or checked.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * A WWN registered to a host group.
 */
public class RmiInterfaceWWN extends RmiDataModel {

	private String stringWwn;
	private String wwnNickName;

	public String getStringWwn() {
		return stringWwn;
	}

	public void setStringWwn(String stringWwn) {
		this.stringWwn = stringWwn;
	}

	public String getWwnNickName() {
		return wwnNickName;
	}

	public void setWwnNickName(String wwnNickName) {
		this.wwnNickName = wwnNickName;
	}
}
