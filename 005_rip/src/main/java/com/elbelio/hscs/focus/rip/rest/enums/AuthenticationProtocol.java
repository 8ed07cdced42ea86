/*
 * Maps each authentication protocol constant to the code string that getStringValue returns
 * through StringMappedEnum: SHA gives "0" and MD5 gives "1".
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * StatAuthProtocol (Authentication Protocol format of REST only)
 */
public enum AuthenticationProtocol implements StringMappedEnum<AuthenticationProtocol> {
	SHA("0"),
	MD5("1");

	private String protocol;

	private AuthenticationProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol =protocol;
	}

	public String getStringValue() {
		return protocol;
	}
}
