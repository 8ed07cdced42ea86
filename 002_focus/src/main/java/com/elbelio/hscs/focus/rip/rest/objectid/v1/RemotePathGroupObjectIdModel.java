/*
 * Identifies a remote path group by three keys in ObjectIdMapKey order: the remote serial number,
 * the remote series name and an integer path group ID. The accessors only read and write fields,
 * so the ValidateConditionString and ValidateConditionInt rules are not applied here. The ID field
 * is also marked with MapCvt using ToInt.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * リモートパスグループオブジェクトのオブジェクトIDモデルです。
 *
 */
public class RemotePathGroupObjectIdModel extends ObjectIdModelBase {

    /** リモートストレージシリアルナンバー */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "remoteSerialNumber", regexp = "^[0-9]+$")
    private String remoteSerialNumber;

    /** リモートストレージシリーズ名 */
    @ObjectIdMapKey(order = 2)
    @ValidateConditionString(value = "remoteSeriesName", regexp = "^([Vv][Ss][Pp][Gg][Xx][0]{2})$")
    private String remoteSeriesName;

    /** リモートパスグループID */
    @ObjectIdMapKey(order = 3)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "pathGroupId", min = 0, max = 255)
    private Integer pathGroupId;

    /**
     * remoteSerialNumberを取得します。
     * @return remoteSerialNumber
     */
    public String getRemoteSerialNumber() {
        return remoteSerialNumber;
    }

    /**
     * remoteSerialNumberを設定します。
     * @param remoteSerialNumber remoteSerialNumber
     */
    public void setRemoteSerialNumber(String remoteSerialNumber) {
        // The serial number rule takes one or more digits with no length bound, so both "0" and a
        // long run of digits match.
        this.remoteSerialNumber = remoteSerialNumber;
    }

    /**
     * remoteSeriesNameを取得します。
     * @return remoteSeriesName
     */
    public String getRemoteSeriesName() {
        return remoteSeriesName;
    }

    /**
     * remoteSeriesNameを設定します。
     * @param remoteSeriesName remoteSeriesName
     */
    public void setRemoteSeriesName(String remoteSeriesName) {
        // The series name pattern accepts a single seven-character value. Each of its five letters
        // may be upper or lower case, and it must end in two zeros.
        this.remoteSeriesName = remoteSeriesName;
    }

    /**
     * pathGroupIdを取得します。
     * @return pathGroupId
     */
    public Integer getPathGroupId() {
        return pathGroupId;
    }

    /**
     * pathGroupIdを設定します。
     * @param pathGroupId pathGroupId
     */
    public void setPathGroupId(Integer pathGroupId) {
        // The field is a boxed Integer, so it is null until set. Its declared range is 0 to 255
        // inclusive.
        this.pathGroupId = pathGroupId;
    }

}
