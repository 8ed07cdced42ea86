package com.elbelio.hscs.focus.rip.dmn.ext.utils;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

/**
 * Settings of the calls to a storage's external interfaces that depend on the storage.
 */
public class ExternalCallUtil {

    private ExternalCallUtil() {
    }

    /**
     * Whether the storage's JSON-API is served by the GUM's own light web server, which needs each
     * connection closed after its request ("Connection: close"). That is the case for the SVP-less
     * series, whose GUM answers directly; the others answer through the SVP.
     *
     * @param storage the storage called
     * @return true when each request must close its connection
     */
    public static boolean needsLightySettings(StorageEntity storage) {
        // A null storage or model gives false instead of throwing, so such requests do not ask for
        // each connection to be closed.
        return storage != null && storage.getModel() != null
                && storage.getModel().getSeries().isSvpLess();
    }
}
