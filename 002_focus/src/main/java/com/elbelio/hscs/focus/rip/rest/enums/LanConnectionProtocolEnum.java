package com.elbelio.hscs.focus.rip.rest.enums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protocols of the LAN connection between this server and a storage's controllers
 * (lanConnectionProtocol of a storage registration).
 */
public enum LanConnectionProtocolEnum {
	/** TLS over TCP. */
	TLS("TLS"),
	/** DTLS over UDP. */
	DTLS("DTLS");

	private final String displayName;

	/**
	 * For both protocols the display name equals the constant name.
	 */
	LanConnectionProtocolEnum(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return the name of the protocol in the REST API (upper case)
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the names of all protocols, in upper case
	 */
	public static List<String> getLanConnectionProtocolStrings() {
		List<String> names = new ArrayList<String>();
		for (LanConnectionProtocolEnum protocol : values()) {
			names.add(protocol.getDisplayName());
		}
		// Built anew on each call in declaration order, and returned unmodifiable so callers
		// cannot change it.
		return Collections.unmodifiableList(names);
	}
}
