/*
 * Identifies a simple device group by the single key deviceGroupName. The name must start with a
 * digit, a letter or one of '.', '@', backslash, '_', ':', ',' or '/'. It may contain hyphens
 * after the first character and is 1 to 31 characters long.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * シンプルデバイスグループオブジェクトのオブジェクトIDモデルクラスです。
 *
 */
public class SimpleDeviceGroupObjectIdModel extends ObjectIdModelBase {

    /** デバイスグループ名 */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "deviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String deviceGroupName;

    /**
     * @return deviceGroupName
     */
    public String getDeviceGroupName() {
        return deviceGroupName;
    }

    /**
     * @param deviceGroupName セットする deviceGroupName
     */
    public void setDeviceGroupName(String deviceGroupName) {
        // The value is stored without any check.
        this.deviceGroupName = deviceGroupName;
    }

}
