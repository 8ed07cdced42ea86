/*
 * Holds the four parts of a remote copy group identifier: the remote storage device ID, the copy
 * group name, and the local and remote device group names, at key orders 1 to 4. The device ID is
 * bound by an all-digits pattern with a fixed length. The three names share one name pattern with
 * lengths of 1 to 31. The getters and setters only read and write the fields.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * リモートコピーグループ付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class RemoteCopyGroupObjectIdModel extends ObjectIdModelBase {

    /**
     * リモートストレージデバイスID。
     */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "remoteStorageDeviceId", regexp = "^[0-9]+$", minLength = 12, maxLength = 12)
    private String remoteStorageDeviceId;

    /**
     * コピーグループ名。
     */
    @ObjectIdMapKey(order = 2)
    @ValidateConditionString(value = "copyGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String copyGroupName;

    /**
     * ローカルデバイスグループ名。
     */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "localDeviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String localDeviceGroupName;

    /**
     * リモートデバイスグループ名。
     */
    @ObjectIdMapKey(order = 4)
    @ValidateConditionString(value = "remoteDeviceGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String remoteDeviceGroupName;

    /**
     * リモートストレージデバイスIDの取得。
     * 
     * @return リモートストレージデバイスID。
     */
    public String getRemoteStorageDeviceId() {
        // The anchored all-digits pattern, together with minLength and maxLength both set to 12,
        // means exactly twelve digits, so 123456789012 fits, while 12345678901 (eleven digits) and
        // 12345678901A do not.
        return remoteStorageDeviceId;
    }

    /**
     * リモートストレージデバイスIDの設定。
     * 
     * @param remoteStorageDeviceId
     *            リモートストレージデバイスID。
     */
    public void setRemoteStorageDeviceId(String remoteStorageDeviceId) {
        this.remoteStorageDeviceId = remoteStorageDeviceId;
    }

    /**
     * コピーグループ名の取得。
     * 
     * @return コピーグループ名。
     */
    public String getCopyGroupName() {
        // The first character excludes the hyphen, and later characters take it in through the
        // comma-to-slash range ,-/, so cg-01 fits and -cg does not, within 1 to 31 characters.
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
     * ローカルデバイスグループ名の取得。
     * 
     * @return ローカルデバイスグループ名。
     */
    public String getLocalDeviceGroupName() {
        // The local device group name is bound by the same pattern and the same 1 to 31 length.
        return localDeviceGroupName;
    }

    /**
     * ローカルデバイスグループ名の設定。
     * 
     * @param localDeviceGroupName
     *            ローカルデバイスグループ名。
     */
    public void setLocalDeviceGroupName(String localDeviceGroupName) {
        this.localDeviceGroupName = localDeviceGroupName;
    }

    /**
     * リモートデバイスグループ名の取得。
     * 
     * @return リモートデバイスグループ名。
     */
    public String getRemoteDeviceGroupName() {
        // The remote device group name shares that pattern and those length bounds as well.
        return remoteDeviceGroupName;
    }

    /**
     * リモートデバイスグループ名の設定。
     * 
     * @param remoteDeviceGroupName
     *            リモートデバイスグループ名。
     */
    public void setRemoteDeviceGroupName(String remoteDeviceGroupName) {
        this.remoteDeviceGroupName = remoteDeviceGroupName;
    }
}
