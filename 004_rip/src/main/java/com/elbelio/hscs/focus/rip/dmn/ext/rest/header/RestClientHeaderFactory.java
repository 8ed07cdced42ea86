package com.elbelio.hscs.focus.rip.dmn.ext.rest.header;

/**
 * Holds the header factory that the REST layer registers at start.
 */
public final class RestClientHeaderFactory {

    private static IRestClientHeaderFactory factory;

    private RestClientHeaderFactory() {
    }

    /**
     * @param factory the factory to use
     */
    public static void init(IRestClientHeaderFactory factory) {
        // A later call replaces the factory for every caller; passing null makes getFactory return
        // null again.
        RestClientHeaderFactory.factory = factory;
    }

    /**
     * @return the registered factory, or null before init
     */
    public static IRestClientHeaderFactory getFactory() {
        return factory;
    }
}
