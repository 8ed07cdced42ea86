package com.elbelio.hscs.focus.rip.fw.external.base;

/**
 * Settings of the optional packages of the server.
 */
public class ExternalEnv {

	/** Whether the search package runs (rest.view.enabled) */
	private boolean searchEnabled;

	/**
	 * False unless start-up sets it, so the search package stays off by default.
	 */
	public boolean isSearchEnabled() {
		return searchEnabled;
	}

	public void setSearchEnabled(boolean searchEnabled) {
		this.searchEnabled = searchEnabled;
	}
}
