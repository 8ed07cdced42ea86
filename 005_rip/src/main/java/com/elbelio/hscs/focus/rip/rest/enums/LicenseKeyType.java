/*
 * Pairs each license key type with a display label, a three-letter RaidManager response code and
 * an integer RMI response code, and looks up a constant from either code.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * enum of License Key Type (REST only)
 * (RaidManager response format: PER/TER/TEM/EME/ENT/MET/-)
 */
public enum LicenseKeyType implements StringMappedEnum<LicenseKeyType> {
	PERMANENT		("Permanent", "PER", 0),
	TERM 				("Term",  "TER", 6),
	TEMPORARY		("Temporary", "TEM", 1),
	EMERGENCY		("Emergency", "EME", 2),
	ENTERPRISE		("Enterprise", "ENT", 3),
	METER				("Meter",  "MET", 7),
	NOT_INSTALLED ("-", "-", 99);

	private String typeForDisplay;
	private String typeRmRes;
	private int typeRmiRes;

	LicenseKeyType(String typeForDisplay, String typeRmRes, int typeRmiRes) {
		this.typeForDisplay = typeForDisplay;
		this.typeRmRes = typeRmRes;
		this.typeRmiRes = typeRmiRes;
	}

	@Override
	public String getStringValue() {
		return this.typeForDisplay;
	}

	/**
	 * Matches the text code ignoring case, so "ter" gives TERM; an unknown code or null input
	 * returns null.
	 */
	public static LicenseKeyType getByRmResponse(String typeRmRes) {
		LicenseKeyType[] typeArray = LicenseKeyType.values();

		for (LicenseKeyType type : typeArray) {
			if (type.typeRmRes.equalsIgnoreCase(typeRmRes)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Matches the integer code exactly, so 6 gives TERM; a value not listed, such as 4, returns
	 * null.
	 */
	public static LicenseKeyType getByRmiResponse(int typeRmiRes) {
		LicenseKeyType[] typeArray = LicenseKeyType.values();

		for (LicenseKeyType type : typeArray) {
			if (type.typeRmiRes == typeRmiRes) {
				return type;
			}
		}
		return null;
	}
}
