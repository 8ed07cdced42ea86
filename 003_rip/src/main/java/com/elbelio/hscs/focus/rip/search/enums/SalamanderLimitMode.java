package com.elbelio.hscs.focus.rip.search.enums;

/**
 * How far the refresh of the search database spares Salamander (the GUM's REST interface) when it
 * reads LDEVs; set by the property rest.view.performance.improvement.salamander.limit.mode.
 */
public enum SalamanderLimitMode {
	/** No limit: sessions and the performance-improved interface are used. */
	NONE("none"),
	/** Sessions are used, without the performance-improved interface. */
	DEFAULT("default"),
	/** Neither sessions nor the performance-improved interface are used. */
	ALL_LIMIT("allLimit");

	/**
	 * The property's spelling, which differs from the constant name (ALL_LIMIT is written
	 * allLimit).
	 */
	private final String name;

	private SalamanderLimitMode(String name) {
		this.name = name;
	}

	/**
	 * @return the name of the mode as the property writes it
	 */
	public String getName() {
		return name;
	}

	/**
	 * Finds the mode of a property value; case is ignored.
	 *
	 * @param name the property value
	 * @return the mode, or null when no mode has that name
	 */
	public static SalamanderLimitMode getSalamanderLimitModeByName(String name) {
		// Null gives null rather than failing on trim().
		if (name == null) {
			return null;
		}
		for (SalamanderLimitMode mode : values()) {
			// The value is trimmed and case is ignored, so " NONE " finds NONE, while "all_limit"
			// finds nothing.
			if (mode.name.equalsIgnoreCase(name.trim())) {
				return mode;
			}
		}
		return null;
	}
}
