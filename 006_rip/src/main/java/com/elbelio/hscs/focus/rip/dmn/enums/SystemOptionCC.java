package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * Whether correction copy is enabled, as the CC key of "raidcfg -a query sysop" gives it
 * (CliSystemOpt). The CLI value is matched to the constant name, case ignored (ToEnum).
 */
public enum SystemOptionCC {
	/** Correction copy is enabled. */
	ENABLE,
	/** Correction copy is disabled. */
	DISABLE
}
