package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * RaidManager error codes that mean that the object or device to prepare does not exist (yet), or that an argument is missing.
 */
public enum PreparationCmdErrorCodes {
	EX_ENOENT,
	EX_ENODEV,
	EX_ENOOBJ,
	EX_REQARG
}
