package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * SNMPv3 encryption as sent to or read from the device: mode "0" is off and "1" is on.
 */
public class JsonSnmpEncryption extends JsonDataModel {

	/** "0" no encryption, "1" encryption */
	private String mode;

	/** encryption protocol code */
	private String protocol;

	/** encryption key */
	private String key;

	/**
	 * A string code, not a boolean: compare it with "0" or "1" as the device sends it.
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
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
