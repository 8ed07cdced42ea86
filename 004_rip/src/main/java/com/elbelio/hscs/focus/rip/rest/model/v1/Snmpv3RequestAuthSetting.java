package com.elbelio.hscs.focus.rip.rest.model.v1;

/**
 * One SNMPv3 user permitted to send requests.
 */
public class Snmpv3RequestAuthSetting {

	/**
	 * SNMPv3 user name that the authentication below belongs to.
	 */
	private String userName;

	/** null for no authentication */
	private SnmpAuthentication authentication;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public SnmpAuthentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(SnmpAuthentication authentication) {
		this.authentication = authentication;
	}
}
