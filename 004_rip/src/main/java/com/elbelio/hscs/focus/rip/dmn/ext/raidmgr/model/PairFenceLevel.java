package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import java.util.Locale;

/**
 * The fence level of a remote pair, given to paircreate -f / -fg in lower case
 * (data, status, never, async).
 */
public enum PairFenceLevel {
	DATA,
	STATUS,
	NEVER,
	ASYNC;

	/**
	 * @return the name as the command line takes it, such as "never"
	 */
	public String toLowerCase() {
		// A fixed locale keeps the option text the same whatever the default locale is.
		return name().toLowerCase(Locale.ENGLISH);
	}
}
