/*
 * Associates each storage model constant with a six-digit device ID string, all six of them
 * distinct, returned by both getStorageDevId and the StringMappedEnum method getStringValue.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

public enum StorageModelType implements StringMappedEnum <StorageModelType>  {
    VSPG100_200("832000"),
    VSPG400_600("834000"),
    VSPG800("836000"),
    VSPG1000("800000"),
    HUS_VM("730000"),
    VSP("700000");

    private String storageDevId;

    StorageModelType(String storageDevId) {
        this.storageDevId = storageDevId;
    }

    public String getStorageDevId() {
        return storageDevId;
    }

    public void setStorageDevId(String storageDevId) {
        this.storageDevId = storageDevId;
    }

    @Override public String getStringValue() {
        return storageDevId;
    }
}
