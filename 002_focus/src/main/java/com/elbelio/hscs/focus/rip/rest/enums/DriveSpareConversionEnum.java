package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Yes/no flag that raidcom takes for drive spare and parity group compression settings.
 */
public enum DriveSpareConversionEnum {
	y,
	n
}
