/*
 * Identifies a storage system by one string key, storageDeviceId, whose pattern asks for twelve
 * digits, as in 123456789012. The pattern has no ^ or $ anchors and no length bounds. The remote
 * copy pair model's device ID, by contrast, declares both.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * ストレージオブジェクトのオブジェクトIDモデルです。
 *
 */
public class StorageObjectIdModel extends ObjectIdModelBase {

    /** ストレージデバイスID */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "storageDeviceId", regexp = "[0-9]{12}")
    private String storageDeviceId;

    /**
     * storageDeviceIdを取得します。
     * @return storageDeviceId
     */
    public String getStorageDeviceId() {
        return storageDeviceId;
    }

    /**
     * storageDeviceIdを設定します。
     * @param storageDeviceId storageDeviceId
     */
    public void setStorageDeviceId(String storageDeviceId) {
        // Assigns the value as given, with no length or digit check in this setter.
        this.storageDeviceId = storageDeviceId;
    }

}
