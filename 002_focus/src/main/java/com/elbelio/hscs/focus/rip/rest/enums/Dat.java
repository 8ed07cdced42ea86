package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Data access status of a Dynamic Tiering pool (raidcom get dp_pool DAT column): valid, invalid, pending; Unknown for any other value.
 */
public enum Dat {
	VAL,
	INV,
	PND,
	Unknown
}
