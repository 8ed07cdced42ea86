package com.elbelio.hscs.focus.rip.dmn.listener;

/**
 * Kinds of events on a storage that listeners are told of.
 */
public enum EventType {
	/** Another GUM has become the master GUM. */
	CHANGING_MASTER_GUM;
}
