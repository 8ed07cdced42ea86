package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.fw.base.IStringMappedEnum;

/**
 * Maps each storage model to a device ID string, exposed through getStringValue for string-to-enum
 * mapping.
 */
public enum StorageModelType implements IStringMappedEnum<StorageModelType> {

    HUS_VM("730000"),
    VSPG100_200("832000"),
    VSPG400_600("834000"),
    VSPG800("836000"),
    VSPG130("880000"),
    VSPG150_350("882000"),
    VSPG370_700_900("886000"),
    VSP("700000"),
    VSPG1000("800000"),
    VSP5000("900000");

    private String storageDevId ;

    private StorageModelType(String storageDevId) {
        this.storageDevId = storageDevId ;
    }

    /**
     * <pre>
     * プロパティ {@literal storageDevId} のgetterです。
     * @return プロパティ {@literal storageDevId} を戻します。
     */
    public String getStorageDevId() {
        return storageDevId;
    }

    /**
     * <pre>
     * プロパティ {@literal storageDevId} のsetterです。
     * @param storageDevId プロパティ {@literal storageDevId} をセットします。
     */
    public void setStorageDevId(String storageDevId) {
        this.storageDevId = storageDevId;
    }

    /**
     * Returns the device ID, so mapping by string matches values such as 900000 for VSP5000.
     */
    @Override
    public String getStringValue() {
        return this.storageDevId;
    }

}
