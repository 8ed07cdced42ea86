package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

/**
 * Holds the communication factory that the REST layer registers at start.
 */
public final class RaidManagerCommunicationFactory {

    private static IRaidManagerCommunicationFactory factory;

    private RaidManagerCommunicationFactory() {
    }

    /**
     * @param factory the factory to use
     */
    public static void init(IRaidManagerCommunicationFactory factory) {
        // A later call replaces the earlier factory. The value is not checked, so null clears it.
        RaidManagerCommunicationFactory.factory = factory;
    }

    /**
     * @return the registered factory, or null before init
     */
    public static IRaidManagerCommunicationFactory getFactory() {
        return factory;
    }
}
