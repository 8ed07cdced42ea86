/*
 * Identifies a remote iSCSI path by four string keys in ObjectIdMapKey order: the local port ID,
 * the remote serial number, the remote series name and the remote port ID. Both port IDs share one
 * pattern, such as "CL1-A" or "cl3-b". That pattern is one of four case spellings of "cl", then
 * one letter or digit, a hyphen and one letter. The getters and setters only access fields and do
 * not run the ValidateConditionString checks.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * リモートISCSIパスオブジェクトのオブジェクトIDモデルです。
 *
 */
public class RemotePathIscsiObjectIdModel extends ObjectIdModelBase {

    /** 装置のポートID。 */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "localPortId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String localPortId;

    /**
     * リモートパスを設定する側のリモートストレージシステムシリアル番号。
     */
    @ObjectIdMapKey(order = 2)
    @ValidateConditionString(value = "remoteSerialNumber", regexp = "^[0-9]+$")
    private String remoteSerialNumber;

    /**
     * リモートパスを設定する側のリモートストレージシステムのシリーズ名。
     */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "remoteSeriesName", regexp = "^([Vv][Ss][Pp][Gg][Xx][0]{2})$")
    private String remoteSeriesName;

    /** リモートパスを設定する側のリモートストレージシステムのポートID。 */
    @ObjectIdMapKey(order = 4)
    @ValidateConditionString(value = "remotePortId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String remotePortId;

    /**
     * ポートIDを取得します。
     * @return ポートID
     */
    public String getLocalPortId() {
        return localPortId;
    }

    /**
     * ポートIDを設定します。
     * @param portId ポートID
     */
    public void setLocalPortId(String portId) {
        // The parameter is named portId, but the value is stored in localPortId, key 1.
        this.localPortId = portId;
    }

    /**
     * リモートストレージシステムのシリアル番号を取得します。
     * @return シリアル番号
     */
    public String getRemoteSerialNumber() {
        return remoteSerialNumber;
    }

    /**
     * リモートストレージシステムのシリアル番号を設定します。
     * @param remoteSerialNumber シリアル番号
     */
    public void setRemoteSerialNumber(String remoteSerialNumber) {
        // Only digits are allowed, and there is no length limit.
        this.remoteSerialNumber = remoteSerialNumber;
    }

    /**
     * リモートストレージシステムのシリーズ名を取得します。
     * @return シリーズ名
     */
    public String getRemoteSeriesName() {
        return remoteSeriesName;
    }

    /**
     * リモートストレージシステムのシリーズ名を設定します。
     * @param model シリーズ名
     */
    public void setRemoteSeriesName(String model) {
        // The parameter is called model, but the value lands in remoteSeriesName. Its pattern
        // accepts one seven-character value whose letters may be in either case and which ends in
        // two zeros.
        this.remoteSeriesName = model;
    }

    /**
     * リモートストレージシステムのポートIDを取得します。
     * @return ポートID
     */
    public String getRemotePortId() {
        return remotePortId;
    }

    /**
     * リモートストレージシステムのポートIDを設定します。
     * @param remotePortId ポートID
     */
    public void setRemotePortId(String remotePortId) {
        // This is key 4, checked against the same port ID pattern as localPortId.
        this.remotePortId = remotePortId;
    }
}
