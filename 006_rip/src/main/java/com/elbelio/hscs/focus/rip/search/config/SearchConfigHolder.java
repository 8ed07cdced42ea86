package com.elbelio.hscs.focus.rip.search.config;

/**
 * Holds the one SearchConfig of the server, so that code without the search context can read the
 * search settings. SearchManager.init sets it before any other part of the search starts;
 * getConfig returns null until then.
 */
public class SearchConfigHolder {

    /**
     * Volatile, so a config set by one thread is seen by readers in other threads without a lock.
     */
    private static volatile SearchConfig config;

    /**
     * Holder only; no instance is made.
     */
    private SearchConfigHolder() {
    }

    /**
     * Sets the configuration; a later call replaces it.
     *
     * @param searchConfig the configuration
     */
    public static void init(SearchConfig searchConfig) {
        config = searchConfig;
    }

    /**
     * @return the configuration, or null before init
     */
    public static SearchConfig getConfig() {
        return config;
    }
}
