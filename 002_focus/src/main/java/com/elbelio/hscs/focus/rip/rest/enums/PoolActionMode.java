package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Tier relocation action mode of a Dynamic Tiering pool: automatic (AUT) or manual (MAN); Unknown for any other value.
 */
public enum PoolActionMode {
	AUT,
	MAN,
	Unknown
}
