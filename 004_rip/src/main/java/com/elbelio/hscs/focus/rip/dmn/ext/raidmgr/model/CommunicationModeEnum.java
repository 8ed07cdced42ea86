package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import java.util.ArrayList;
import java.util.List;

/**
 * How the command device of a storage is reached (StorageEntity.communicationMode1 holds the
 * name).
 */
public enum CommunicationModeEnum {
	/** Virtual command device over the LAN. */
	LANCONNECTIONMODE("lanConnectionMode"),
	/** Command device over Fibre Channel. */
	FCCONNECTIONMODE("fcConnectionMode"),
	/** Through the REST server of another storage (proxy). */
	PROXYMODE("proxyMode");

	/**
	 * Differs from name() in case, such as proxyMode against PROXYMODE, so a lookup must say which
	 * form it compares.
	 */
	private final String displayName;

	CommunicationModeEnum(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the names of all the modes (upper case, as name() gives them)
	 */
	public static List<String> getcommunicationModeStrings() {
		// A new list on each call, in declaration order; a caller may change it without touching
		// the enum.
		List<String> ret = new ArrayList<String>();
		for (CommunicationModeEnum mode : values()) {
			ret.add(mode.name());
		}
		return ret;
	}
}
