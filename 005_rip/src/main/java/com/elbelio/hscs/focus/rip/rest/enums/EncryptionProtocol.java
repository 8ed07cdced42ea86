/*
 * Maps each encryption protocol constant to the code string that getStringValue returns through
 * StringMappedEnum: AES gives "0" and DES gives "1".
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * StatPrivProtocol (SnmpEncryptionProtocol format of REST only)
 */
public enum EncryptionProtocol implements StringMappedEnum<EncryptionProtocol> {
	AES("0"),
	DES("1");

	private String protocol;

	private EncryptionProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol =protocol;
	}

	public String getStringValue() {
		return protocol;
	}
}
