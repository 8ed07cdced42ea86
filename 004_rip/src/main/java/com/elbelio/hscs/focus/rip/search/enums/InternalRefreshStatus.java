package com.elbelio.hscs.focus.rip.search.enums;

/**
 * Result of one of the reads that a refresh of the search database runs side by side.
 */
public enum InternalRefreshStatus {
	/**
	 * Each read of a refresh ends as exactly one of these two values.
	 */
	Succeeded,
	Failed,
}
