package com.elbelio.hscs.focus.rip.dmn.db.model;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbUnique;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbVarCharType;

/**
 * A receiver of the change notifications of a storage (publisher side): the publisher ID, the
 * storage, the MQ server of the receiver and its user, and whether the storage publishes.
 */
public class PublisherSendEntity extends DatabaseEntity {

    /** Unique Key. */
    @DbUnique
    private long uk;

    /** Publisher ID (the receiver ID). */
    @DbVarCharType(256)
    private String publisherId;

    /** Storage device ID. */
    @DbVarCharType(64)
    private String storageDeviceId;

    /** Model of the storage. */
    @DbVarCharType(16)
    private StorageModel model;

    /** Serial number of the storage. */
    private int serialNumber;

    /** IP address of the MQ server. */
    @DbVarCharType(64)
    private String mqServerIp;

    /** Port of the MQ server. */
    private int mqServerPort;

    /** MQ server user. */
    @DbVarCharType(256)
    private String mqServerUserId;

    /** Encrypted password of the MQ server user. */
    @DbVarCharType(1024)
    private String mqServerUserSecret;

    /** Whether the storage publishes to this receiver. */
    private boolean isStorageEnable;

    @Override
    public long getUk() {
        return uk;
    }

    @Override
    public void setUk(long uk) {
        this.uk = uk;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getStorageDeviceId() {
        return storageDeviceId;
    }

    public void setStorageDeviceId(String storageDeviceId) {
        this.storageDeviceId = storageDeviceId;
    }

    public StorageModel getModel() {
        return model;
    }

    public void setModel(StorageModel model) {
        this.model = model;
    }

    /**
     * A primitive int, so it reads 0 when never set and can't be null.
     */
    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMqServerIp() {
        return mqServerIp;
    }

    public void setMqServerIp(String mqServerIp) {
        this.mqServerIp = mqServerIp;
    }

    /**
     * Reads 0 when never set.
     */
    public int getMqServerPort() {
        return mqServerPort;
    }

    public void setMqServerPort(int mqServerPort) {
        this.mqServerPort = mqServerPort;
    }

    public String getMqServerUserId() {
        return mqServerUserId;
    }

    public void setMqServerUserId(String mqServerUserId) {
        this.mqServerUserId = mqServerUserId;
    }

    /**
     * Holds the password already encrypted. The setter expects encrypted text and does not encrypt
     * it.
     */
    public String getMqServerUserSecret() {
        return mqServerUserSecret;
    }

    public void setMqServerUserSecret(String mqServerUserSecret) {
        this.mqServerUserSecret = mqServerUserSecret;
    }

    /**
     * False until set. The getter is named after the field as it stands.
     */
    public boolean getIsStorageEnable() {
        return isStorageEnable;
    }

    public void setIsStorageEnable(boolean isStorageEnable) {
        this.isStorageEnable = isStorageEnable;
    }
}
