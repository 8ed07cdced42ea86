package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * This enum StorageModelType.
 */
public enum StorageModelType implements StringMappedEnum<StorageModelType> {
    /** Storage model Id. */
    VSPG100_200("832000"), VSPG400_600("834000"), VSPG800("836000");

    /** storageDevId. */
    private String storageDevId;

    /**
     * @return DeviceID.
     */
    public String getStorageDevId() {
        // Returns the id given at construction, e.g. "834000" for VSPG400_600.
        return storageDevId;
    }

    /**
     * @param storageDevId string value
     * This method is used to set the storage device id.
     */
    public void setStorageDevId(final String storageDevId) {
        this.storageDevId = storageDevId;
    }

    /**
     * This is the same field as getStorageDevId, so setStorageDevId also changes what this
     * returns, shared JVM-wide.
     */
    @Override
    public String getStringValue() {
        return this.storageDevId;
    }

    private StorageModelType(final String storageDevId) {
        this.storageDevId = storageDevId;
    }

}
