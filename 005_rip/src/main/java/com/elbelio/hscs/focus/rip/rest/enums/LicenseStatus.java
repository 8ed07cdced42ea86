/*
 * Pairs each license status with a display label, a three-letter RaidManager response code and an
 * integer RMI response code, and looks up a constant from either code.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * enum of License Status (REST only)
 *  (RaidManager response format: INS/DIS/NIN/NEL/GRP/EXT)
 */
public enum LicenseStatus implements StringMappedEnum<LicenseStatus> {
	INSTALLED			("Installed", "INS", 1),
	DISABLED			("Installed (Disabled)", "DIS", 8),
	NOT_INSTALLED   ("Not Installed", "NIN", 2),
	NOT_ENOUGH     ("Not Enough License", "NEL", 4),
	GRACE_PERIOD	("Grace Period", "GRP", 3),
	EXPIRED 	   	("Expired", "EXT", 5);

	private String statusForDisplay;
	private String statusRmRes;
	private int statusRmiRes;

	LicenseStatus(String statusForDisplay, String statusRmRes, int statusRmiRes) {
		this.statusForDisplay = statusForDisplay;
		this.statusRmRes = statusRmRes;
		this.statusRmiRes = statusRmiRes;
	}

	@Override
	public String getStringValue() {
		return this.statusForDisplay;
	}

	/**
	 * Matches the three-letter code ignoring case, so "grp" gives GRACE_PERIOD; an unknown code or
	 * null input returns null.
	 */
	public static LicenseStatus getByRmResponse(String statusRmRes) {
		LicenseStatus[] statusArray = LicenseStatus.values();

		for (LicenseStatus status : statusArray) {
			if (status.statusRmRes.equalsIgnoreCase(statusRmRes)) {
				return status;
			}
		}
		return null;
	}

	/**
	 * Matches the integer code exactly, so 3 gives GRACE_PERIOD; codes that are not listed, such
	 * as 6 or 7, return null.
	 */
	public static LicenseStatus getByRmiResponse(int statusRmiRes) {
		LicenseStatus[] statusArray = LicenseStatus.values();

		for (LicenseStatus status : statusArray) {
			if (status.statusRmiRes == statusRmiRes) {
				return status;
			}
		}
		return null;
	}
}
