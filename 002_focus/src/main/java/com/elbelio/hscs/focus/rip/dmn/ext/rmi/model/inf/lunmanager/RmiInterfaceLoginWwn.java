/*
 * Holds one WWN both as raw bytes and as text, with its login flag; the two forms are set
 * separately and nothing here keeps them in step.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.lunmanager;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;

/**
 * A WWN of a port and whether it is logged in.
 */
public class RmiInterfaceLoginWwn extends RmiDataModel {

	/**
	 * Returned and stored by reference, not copied.
	 */
	private byte[] wwn;
	private String stringWwn;
	private boolean loggedIn;

	public byte[] getWwn() {
		return wwn;
	}

	public void setWwn(byte[] wwn) {
		this.wwn = wwn;
	}

	public String getStringWwn() {
		return stringWwn;
	}

	public void setStringWwn(String stringWwn) {
		this.stringWwn = stringWwn;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
}
