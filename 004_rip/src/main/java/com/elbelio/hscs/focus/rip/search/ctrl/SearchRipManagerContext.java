/*
 * Bundles the search database controller, the SearchEnv and the manager context into one holder.
 * The constructor sets these references once and the getters return them unchanged, with no null
 * checks.
 */
package com.elbelio.hscs.focus.rip.search.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;

public class SearchRipManagerContext {
	private DatabaseController searchDatabase;
	private SearchEnv searchEnv;
	private RipManagerContext ripContext;

	public SearchRipManagerContext(DatabaseController searchDatabase,
			SearchEnv searchEnv, RipManagerContext ripContext) {
		super();
		this.searchDatabase = searchDatabase;
		this.searchEnv = searchEnv;
		this.ripContext = ripContext;
	}

	public DatabaseController getSearchDbCtrl() {
		return this.searchDatabase;
	}

	public SearchEnv getSearchEnv() {
		return this.searchEnv;
	}

	public RipManagerContext getRipManagerContext() {
		return this.ripContext;
	}
}
