package com.elbelio.hscs.focus.rip.search.def;

/**
 * The domains of the search API: the views, /{version}/views/..., whose actions are registered on
 * the handler of the domain's name.
 */
public enum SearchDomainType {
	/**
	 * "views" is both the path segment and the name the handler is registered under. Changing it
	 * changes both.
	 */
	Views("views"),
	;

	private final String actualName;

	SearchDomainType(String actualName) {
		this.actualName = actualName;
	}

	/** @return the name of the domain, under which its handler is registered */
	public String getActualName() {
		return actualName;
	}
}
