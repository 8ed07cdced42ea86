package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.enums.EncryptionProtocol;

/**
 * SNMPv3 encryption of a user: protocol and key.
 */
public class SnmpEncryption {

	/**
	 * Protocol the key below is used with. The whole object hangs off SnmpAuthentication's
	 * encryption field.
	 */
	private EncryptionProtocol protocol;

	/** an empty key keeps the stored one */
	private String key;

	public EncryptionProtocol getProtocol() {
		return protocol;
	}

	public void setProtocol(EncryptionProtocol protocol) {
		this.protocol = protocol;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
