package com.elbelio.hscs.focus.rip.dmn.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbUnique;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbVarCharType;

/**
 * The MQ server that this REST server receives change notifications on (subscriber side): the
 * user and the encrypted password for it.
 */
public class MqServerEntity extends DatabaseEntity {

    /** Unique Key. */
    @DbUnique
    private long uk;

    /** MQ server user. */
    @DbVarCharType(256)
    private String mqUserId;

    /** Encrypted password of the MQ server user. */
    @DbVarCharType(1024)
    private String mqUserSecret;

    @Override
    public long getUk() {
        return uk;
    }

    @Override
    public void setUk(long uk) {
        this.uk = uk;
    }

    public String getMqUserId() {
        return mqUserId;
    }

    public void setMqUserId(String mqUserId) {
        this.mqUserId = mqUserId;
    }

    /**
     * Returns the encrypted text as stored. This class does no decryption.
     */
    public String getMqUserSecret() {
        return mqUserSecret;
    }

    public void setMqUserSecret(String mqUserSecret) {
        this.mqUserSecret = mqUserSecret;
    }
}
