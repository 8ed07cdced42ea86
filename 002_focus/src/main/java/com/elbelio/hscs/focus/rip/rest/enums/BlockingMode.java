package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Pool blocking mode when a pool is full (PF), blocked (PB), or both (FB), as raidcom -blocking_mode takes it; NB for none.
 */
public enum BlockingMode {
	PF,
	PB,
	FB,
	NB
}
