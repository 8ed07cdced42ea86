package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * SNMPv3 authentication as sent to or read from the device: mode "0" is off and "1" is on.
 */
public class JsonSnmpAuthentication extends JsonDataModel {

	/** "0" no authentication, "1" authentication */
	private String mode;

	/** authentication protocol code */
	private String protocol;

	/** authentication password */
	private String password;

	/**
	 * A string code, not a boolean: compare it with "0" or "1" exactly as the device sends it.
	 */
	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * Returned as held, without masking.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
