package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * How data is copied back from a spare disk after the failed disk is replaced, as
 * "raidcfg -a query sysop" gives it (CliSystemOpt). The CLI value is matched to the constant name,
 * case ignored (ToEnum).
 * <p>
 * The tree does not hold the CLI's words for the mode; these two (at full speed, or interleaved
 * with host I/O) are an assumption.
 */
public enum SystemOptionSpareDiskRecover {
	/**
	 * The CLI value is matched, case ignored, against FULL_SPEED and INTERLEAVE. The display
	 * names, which contain a space, are only what the REST API shows.
	 */
	FULL_SPEED("Full Speed"),
	INTERLEAVE("Interleave");

	private final String displayName;

	SystemOptionSpareDiskRecover(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the value of SystemOption.spareDiskRecoverMode in the REST API
	 */
	public String getDisplayName() {
		return displayName;
	}
}
