package com.elbelio.hscs.focus.rip.dmn.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbUnique;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbVarCharType;

/**
 * Entity class for Subscriber Receive Entity.
 *
 */
public class SubscriberReceiveEntity extends DatabaseEntity {
    /**
     * Unique Key.
     */
    @DbUnique
    private long uk;

    /**
     * storageUk
     */
    private long storageUk;

    /**
     * webServerPort
     */
    @DbVarCharType(64)
    private int webServerPort;

    /**
     * publisherId
     */
    private String publisherId;

    /**
     * Get Unique Key.
     *
     * @return Unique Key.
     */
    @Override
    public long getUk() {
        // Overrides the DatabaseEntity accessor; this @DbUnique column is the row key used by the
        // database layer.
        return uk;
    }

    /**
     * Set Unique Key.
     *
     * @param uk unique key
     */
    @Override
    public void setUk(long uk) {
        this.uk = uk;
    }

    /**
     * Get Web Server Port.
     * @return web server port
     */
    public int getWebServerPort() {
        return webServerPort;
    }

    /**
     * Set Web Server Port.
     * @param webServerPort web server port
     */
    public void setWebServerPort(int webServerPort) {
        // An int, even though the field is annotated with a varchar size; 0 means the port was
        // never set.
        this.webServerPort = webServerPort;
    }

    /**
     * getStorageUk
     *
     * @return storageUk
     */
    public long getStorageUk() {
        return storageUk;
    }

    /**
     * setStorageUk
     *
     * @param storageUk storageUk
     */
    public void setStorageUk(long storageUk) {
        // Links this row to a storage row by that entity's uk; nothing in this class checks that
        // the storage row exists.
        this.storageUk = storageUk;
    }

    /**
     * getPublisherId
     *
     * @return publisherId
     */
    public String getPublisherId() {
        return publisherId;
    }

    /**
     * setPublisherId
     *
     * @param publisherId publisherId
     */
    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }
}
