package com.elbelio.hscs.focus.rip.dmn.enums;

/**
 * How a request reached this server: straight from a client (DIRECT), or forwarded by another
 * REST server on a client's behalf (PROXY). A forwarded request carries the X-Request-Mode header
 * with the display name of PROXY; session IDs and job UKs are numbered in separate ranges for the
 * two modes.
 */
public enum RequestMode {
	DIRECT("Direct"),
	/**
	 * A forwarding server sends "Proxy". Because matching ignores case, "proxy" also gives PROXY.
	 */
	PROXY("Proxy");

	private final String displayName;

	private RequestMode(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the value of the X-Request-Mode header for this mode
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the value of an X-Request-Mode header
	 * @return the mode with that display name, case ignored, or null if none has it
	 */
	public static RequestMode getByDisplayName(String displayName) {
		for (RequestMode mode : values()) {
			// equalsIgnoreCase(null) is false, so a null header gives null here, never an
			// exception.
			if (mode.displayName.equalsIgnoreCase(displayName)) {
				return mode;
			}
		}
		// The caller chooses the fallback; RequestUtilTest expects DIRECT for a null or unknown
		// header.
		return null;
	}
}
