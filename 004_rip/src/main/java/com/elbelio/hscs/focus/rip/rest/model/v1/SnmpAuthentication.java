package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.enums.AuthenticationProtocol;

/**
 * SNMPv3 authentication of a user: protocol, password and the optional encryption.
 */
public class SnmpAuthentication {

	/**
	 * Authentication protocol for this user, held as the enum value rather than as free text.
	 */
	private AuthenticationProtocol protocol;

	/** an empty password keeps the stored one */
	private String password;

	/** null for no encryption */
	private SnmpEncryption encryption;

	public AuthenticationProtocol getProtocol() {
		return protocol;
	}

	public void setProtocol(AuthenticationProtocol protocol) {
		this.protocol = protocol;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public SnmpEncryption getEncryption() {
		return encryption;
	}

	/**
	 * Null means no encryption. An empty key inside a non-null object keeps the stored key
	 * instead.
	 */
	public void setEncryption(SnmpEncryption encryption) {
		this.encryption = encryption;
	}
}
