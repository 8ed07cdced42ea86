/*
 * Holds the four names that identify a local copy pair: the copy group, the P-VOL side device
 * group, the S-VOL side device group and the copy pair, at key orders 1 to 4. All four carry one
 * shared pattern and declared lengths of 1 to 31. The accessors only read and write the fields,
 * and the setters run no checks.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * REST API URI内のオブジェクトIDパラメータに対応する、ローカルコピーペア用オブジェクトIDモデル。
 * 
 */
public class LocalCopyPairObjectIdModel extends ObjectIdModelBase {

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
     * コピーペア名。
     */
    @ObjectIdMapKey(order = 4)
    @ValidateConditionString(value = "copyPairName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String copyPairName;

    /**
     * コピーグループ名の取得。
     * 
     * @return コピーグループ名。
     */
    public String getCopyGroupName() {
        // The leading character may be a letter, a digit, or one of . @ \ _ : , and /. Later
        // characters add the hyphen through the comma-to-slash range ,-/. So grp_01 and a-b fit,
        // while -grp does not.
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
        // The P-VOL side name is bound by the same pattern and 1 to 31 length as the copy group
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
        // The S-VOL side name has the same pattern and length bounds, so an empty string falls
        // below the declared minimum of 1.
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

    /**
     * コピーペア名の取得。
     * 
     * @return コピーペア名。
     */
    public String getCopyPairName() {
        // The copy pair name, key order 4, shares the pattern and the 1 to 31 length bounds, so
        // pair-1 fits.
        return copyPairName;
    }

    /**
     * コピーペア名の設定。
     * 
     * @param copyPairName
     *            コピーペア名。
     */
    public void setCopyPairName(String copyPairName) {
        this.copyPairName = copyPairName;
    }
}
