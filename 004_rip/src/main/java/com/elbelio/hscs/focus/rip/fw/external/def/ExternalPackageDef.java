package com.elbelio.hscs.focus.rip.fw.external.def;

/**
 * The optional packages of the server.
 */
public enum ExternalPackageDef {
	/** Search (views) over the search database */
	SEARCH,
}
