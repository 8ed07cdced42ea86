package com.elbelio.hscs.focus.rip.dmn.notification.mq.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

/**
 * The storage that a publisher sends the change notifications of.
 */
public class StorageInfo {

    /**
     * All fields are final and set once. Nothing here checks for a null device ID or model.
     */
    private final String storageDeviceId;
    private final StorageModel model;
    private final int serialNumber;

    /**
     * @param storageDeviceId storage device ID
     * @param model model of the storage
     * @param serialNumber serial number of the storage
     */
    public StorageInfo(String storageDeviceId, StorageModel model, int serialNumber) {
        this.storageDeviceId = storageDeviceId;
        this.model = model;
        this.serialNumber = serialNumber;
    }

    public String getStorageDeviceId() {
        return storageDeviceId;
    }

    public StorageModel getModel() {
        return model;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
