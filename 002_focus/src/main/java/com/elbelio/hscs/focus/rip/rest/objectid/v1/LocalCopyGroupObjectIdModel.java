/*
 * Holds the three names that identify a local copy group: the copy group, the P-VOL side device
 * group and the S-VOL side device group, at key orders 1 to 3. Each name carries the same pattern
 * and the same declared length bounds of 1 to 31. The getters and setters only store and return
 * the strings.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * REST API URI内のオブジェクトIDパラメータに対応する、ローカルコピーグループ用オブジェクトIDモデル。
 * 
 */
public class LocalCopyGroupObjectIdModel extends ObjectIdModelBase {

    /**
     * コピーグループ名。
     */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "copyGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String copyGroupName;

    /**
     * P-VOL側デバイスグループ名。
     */
    @ObjectIdMapKey(order = 2)
    @ValidateConditionString(value = "pvolDeviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String pvolDeviceGroupName;

    /**
     * S-VOL側デバイスグループ名。
     */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "svolDeviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String svolDeviceGroupName;

    /**
     * コピーグループ名の取得。
     * 
     * @return コピーグループ名。
     */
    public String getCopyGroupName() {
        // In the first character class, the doubled backslash in the Java string is one literal
        // backslash. In the second class, ,-/ is a range from comma to slash, so it also takes in
        // the hyphen and period. That means a-b fits, while -ab fails on its first character.
        return copyGroupName;
    }

    /**
     * コピーグループ名の設定。
     * 
     * @param copyGroupName
     *            コピーグループ名。
     */
    public void setCopyGroupName(String copyGroupName) {
        this.copyGroupName = copyGroupName;
    }

    /**
     * P-VOL側デバイスグループ名の取得。
     * 
     * @return P-VOL側デバイスグループ名。
     */
    public String getPvolDeviceGroupName() {
        // The P-VOL side name uses the same pattern and 1 to 31 length bounds as the copy group
        // name.
        return pvolDeviceGroupName;
    }

    /**
     * P-VOL側デバイスグループ名の設定。
     * 
     * @param pvolDeviceGroupName
     *            　P-VOL側デバイスグループ名。
     */
    public void setPvolDeviceGroupName(String pvolDeviceGroupName) {
        this.pvolDeviceGroupName = pvolDeviceGroupName;
    }

    /**
     * S-VOL側デバイスグループ名の取得。
     * 
     * @return S-VOL側デバイスグループ名。
     */
    public String getSvolDeviceGroupName() {
        // The S-VOL side name follows the same pattern and length bounds, so a 32-character name
        // falls outside them.
        return svolDeviceGroupName;
    }

    /**
     * S-VOL側デバイスグループ名の設定。
     * 
     * @param svolDeviceGroupName
     *            　S-VOL側デバイスグループ名。
     */
    public void setSvolDeviceGroupName(String svolDeviceGroupName) {
        this.svolDeviceGroupName = svolDeviceGroupName;
    }
}
