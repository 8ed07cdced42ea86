/*
 * Maps each SNMP version constant to its number string for getStringValue: Unestablished is "0",
 * v1 "1", v2c "2" and v3 "3".
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * SNMP version number
 */
public enum SnmpVersion implements StringMappedEnum<SnmpVersion> {
	Unestablished("0"),
	v1("1"),
	v2c("2"),
	v3("3");

	private String versionNumber;

	private SnmpVersion(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	@Override
	public String getStringValue() {
		return versionNumber;
	}
}
