/*
 * Pairs each license capacity limit state with a display label and a one-letter RaidManager
 * response code, so a parsed response code can be turned into a constant and shown by its label.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * enum of License capacity limit Status (format of REST only)
 *  (RaidManager response format: U/L/T/-)
 */
public enum LicenseCapacityLimitStatus implements StringMappedEnum<LicenseCapacityLimitStatus> {
	UNLIMITED 		("Unlimited", "U"),
	LIMITED 		("Limited", "L"),
	/**
	 * Shares the label "Unlimited" with UNLIMITED, so the display string alone cannot tell these
	 * two apart.
	 */
	TEMP_EMER_UNLIMITED  ("Unlimited", "T"),
	NOT_INSTALLED	("-", "-");

	private String statusForDisplay;
	private String statusRmRes;

	LicenseCapacityLimitStatus(String statusForDisplay, String statusRmRes) {
		this.statusForDisplay = statusForDisplay;
		this.statusRmRes = statusRmRes;
	}

	@Override
	public String getStringValue() {
		return this.statusForDisplay;
	}

	/**
	 * Matches the code ignoring case, so "u" gives UNLIMITED; an unknown code or null input
	 * returns null.
	 */
	public static LicenseCapacityLimitStatus getByRmResponse(String statusRmRes) {
		LicenseCapacityLimitStatus[] statusArray = LicenseCapacityLimitStatus.values();

		for (LicenseCapacityLimitStatus status : statusArray) {
			if (status.statusRmRes.equalsIgnoreCase(statusRmRes)) {
				return status;
			}
		}
		return null;
	}
}
