package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Usage of a drive: in a parity group (DATA), unused (FREE) or a spare drive (SPARE).
 */
public enum DriveUsageEnum {
	DATA,
	FREE,
	SPARE
}
