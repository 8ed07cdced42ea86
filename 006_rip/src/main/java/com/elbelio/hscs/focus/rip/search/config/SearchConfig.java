package com.elbelio.hscs.focus.rip.search.config;

import com.elbelio.hscs.focus.rip.search.ctrl.SearchEnv;

/**
 * Settings of the search function, read once at start-up (SearchManager.init).
 */
public class SearchConfig {

    /** The search environment parsed from the properties. */
    private SearchEnv searchEnv;

    /**
     * Null until setSearchEnv is called.
     */
    public SearchEnv getSearchEnv() {
        return searchEnv;
    }

    /**
     * A later call replaces the environment.
     */
    public void setSearchEnv(SearchEnv searchEnv) {
        this.searchEnv = searchEnv;
    }
}
