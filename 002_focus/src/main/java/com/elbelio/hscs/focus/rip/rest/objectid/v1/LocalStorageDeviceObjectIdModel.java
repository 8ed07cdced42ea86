/*
 * Holds one storage device identifier string at key order 1, with a plain setter and getter.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * REST API URI内のオブジェクトIDパラメータに対応する、ローカルストレージデバイス用オブジェクトIDモデル。
 * 
 */
public class LocalStorageDeviceObjectIdModel extends
        ObjectIdModelBase {

    /**
     * ストレージデバイスID。
     */
    @ObjectIdMapKey(order = 1)
    private String storageDeviceId;

    /**
     * ストレージデバイスID設定。
     * 
     * @param storageDeviceId
     *            ストレージデバイスID。
     */
    public void setStorageDeviceId(String storageDeviceId) {
        this.storageDeviceId = storageDeviceId;
    }

    /**
     * ストレージデバイスID取得。
     * 
     * @return ストレージデバイスID。
     */
    public String getStorageDeviceId() {
        // The field carries no validation annotation, so the shown code sets no format or length
        // rule and stores any string, null included.
        return storageDeviceId;
    }
}
