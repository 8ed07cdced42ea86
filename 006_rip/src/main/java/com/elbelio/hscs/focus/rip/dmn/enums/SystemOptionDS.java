package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * Whether dynamic sparing is enabled, as the DS key of "raidcfg -a query sysop" gives it
 * (CliSystemOpt). The CLI value is matched to the constant name, case ignored (ToEnum).
 */
public enum SystemOptionDS {
	/** Dynamic sparing is enabled. */
	ENABLE,
	/** Dynamic sparing is disabled. */
	DISABLE
}
