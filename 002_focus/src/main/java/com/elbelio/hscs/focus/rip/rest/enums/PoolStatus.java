package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Status of a pool as raidcom get pool prints it: normal, full, suspended, failure; Unknown for any other value.
 */
public enum PoolStatus {
	POLN,
	POLF,
	POLS,
	POLE,
	Unknown
}
