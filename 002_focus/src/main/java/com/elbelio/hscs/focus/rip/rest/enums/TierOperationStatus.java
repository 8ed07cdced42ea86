package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Tier relocation operation status of a Dynamic Tiering pool: stopped, relocating, monitoring; Unknown for any other value.
 */
public enum TierOperationStatus {
	STP,
	RLC,
	MON,
	/**
	 * Catch-all for a value that STP, RLC and MON do not name.
	 */
	Unknown
}
