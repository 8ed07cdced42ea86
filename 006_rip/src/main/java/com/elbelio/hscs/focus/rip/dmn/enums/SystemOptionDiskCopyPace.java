package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * Copy pace of correction copy and dynamic sparing, as "raidcfg -a query sysop" gives it
 * (CliSystemOpt). The CLI value is matched to the constant name, case ignored (ToEnum).
 * <p>
 * The tree does not hold the CLI's words for the pace; these follow the copy speed words the REST
 * API takes elsewhere (slower, medium, faster).
 */
public enum SystemOptionDiskCopyPace {
	/**
	 * The CLI value is matched against the constant names, while displayName is only the REST
	 * wording. Renaming a constant changes which CLI values match.
	 */
	SLOWER("Slower"),
	MEDIUM("Medium"),
	FASTER("Faster");

	private final String displayName;

	SystemOptionDiskCopyPace(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the value of SystemOption.diskCopyPace in the REST API
	 */
	public String getDisplayName() {
		return displayName;
	}
}
