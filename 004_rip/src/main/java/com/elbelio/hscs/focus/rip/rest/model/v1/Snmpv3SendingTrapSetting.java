/*
 * Describes one SNMPv3 trap destination: a user name, a single address, and an optional
 * authentication.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * One SNMPv3 trap destination.
 */
public class Snmpv3SendingTrapSetting {

	/**
	 * The user name is stored as given, with no check of length or characters.
	 */
	private String userName;

	/** trap destination address */
	private String sendTrapTo;

	/** null for no authentication */
	private SnmpAuthentication authentication;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSendTrapTo() {
		return sendTrapTo;
	}

	public void setSendTrapTo(String sendTrapTo) {
		this.sendTrapTo = sendTrapTo;
	}

	public SnmpAuthentication getAuthentication() {
		return authentication;
	}

	/**
	 * The authentication object is held by reference, not copied, so later changes to it show
	 * here.
	 */
	public void setAuthentication(SnmpAuthentication authentication) {
		this.authentication = authentication;
	}
}
