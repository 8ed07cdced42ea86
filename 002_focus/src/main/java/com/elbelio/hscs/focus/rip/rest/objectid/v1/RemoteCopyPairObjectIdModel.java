/*
 * Holds the five string keys that identify a remote copy pair: a remote storage device ID, then
 * the copy group, local device group, remote device group and pair names, numbered 1 to 5 through
 * ObjectIdMapKey. Each field carries a ValidateConditionString rule, but the getters and setters
 * only read and write fields and check nothing themselves. So a value set directly stays unchecked
 * until some caller evaluates the annotations. The device ID rule pairs a digits-only pattern with
 * a fixed length of 12, as in 123456789012. The four name fields share one pattern and a length of
 * 1 to 31.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * リモートコピーペアオブジェクトのオブジェクトIDモデルクラスです。
 *
 */
public class RemoteCopyPairObjectIdModel extends ObjectIdModelBase {

    /** リモートストレージデバイスID */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "remoteStorageDeviceId", regexp = "^[0-9]+$", minLength = 12, maxLength = 12)
    private String remoteStorageDeviceId;

    /** コピーグループ名 */
    @ObjectIdMapKey(order = 2)
    @ValidateConditionString(value = "copyGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String copyGroupName;

    /** ローカルデバイスグループ名 */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "localDeviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String localDeviceGroupName;

    /** リモートデバイスグループ名 */
    @ObjectIdMapKey(order = 4)
    @ValidateConditionString(value = "remoteDeviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String remoteDeviceGroupName;

    /** ペア名 */
    @ObjectIdMapKey(order = 5)
    @ValidateConditionString(value = "copyPairName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String copyPairName;

    /**
     * @return remoteStorageDeviceId
     */
    public String getRemoteStorageDeviceId() {
        return remoteStorageDeviceId;
    }

    /**
     * @param remoteDeviceId セットする remoteStorageDeviceId
     */
    public void setRemoteStorageDeviceId(String remoteDeviceId) {
        // The parameter name differs from the field, but the value is stored in
        // remoteStorageDeviceId, the key numbered 1.
        this.remoteStorageDeviceId = remoteDeviceId;
    }

    /**
     * @return copyGroupName
     */
    public String getCopyGroupName() {
        return copyGroupName;
    }

    /**
     * @param copyGroupName セットする copyGroupName
     */
    public void setCopyGroupName(String copyGroupName) {
        // The name pattern lets the first character be a digit, a letter, '.', '@', backslash,
        // '_', ':', ',' or '/'. Later characters may also be a hyphen, which the ',-/' range
        // covers. So "grp-01" fits the pattern but "-grp" does not.
        this.copyGroupName = copyGroupName;
    }

    /**
     * @return localDeviceGroupName
     */
    public String getLocalDeviceGroupName() {
        return localDeviceGroupName;
    }

    /**
     * @param localDeviceGroupName セットする localDeviceGroupName
     */
    public void setLocalDeviceGroupName(String localDeviceGroupName) {
        this.localDeviceGroupName = localDeviceGroupName;
    }

    /**
     * @return remoteDeviceGroupName
     */
    public String getRemoteDeviceGroupName() {
        return remoteDeviceGroupName;
    }

    /**
     * @param remoteDeviceGroupName セットする remoteDeviceGroupName
     */
    public void setRemoteDeviceGroupName(String remoteDeviceGroupName) {
        this.remoteDeviceGroupName = remoteDeviceGroupName;
    }

    /**
     * @return copyPairName
     */
    public String getCopyPairName() {
        return copyPairName;
    }

    /**
     * @param copyPairName セットする copyPairName
     */
    public void setCopyPairName(String copyPairName) {
        this.copyPairName = copyPairName;
    }

}
