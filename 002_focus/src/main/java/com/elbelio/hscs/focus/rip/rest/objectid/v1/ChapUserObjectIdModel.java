/*
 * Holds the four parts of a CHAP user object identifier: port, host group number, user type and
 * user name. Each part is a field tagged with an ObjectIdMapKey order from 1 to 4 and a validation
 * annotation. The host group number also names ToInt as its converter. The getters and setters
 * only read and write these fields.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * CHAPユーザID付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class ChapUserObjectIdModel extends ObjectIdModelBase {

    /**
     * ポートID。
     */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "portId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String portId;

    /**
     * ホストグループ番号。
     */
    @ObjectIdMapKey(order = 2)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "hostGroupNumber", min = 0, max = 254)
    private Integer hostGroupNumber;

    /**
     * ユーザタイプ。
     */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "wayOfChapUser", regexp = "[iI][nN][iI]|[tT][aA][rR]")
    private String wayOfChapUser;

    /**
     * ユーザ名。
     */
    @ObjectIdMapKey(order = 4)
    @ValidateConditionString(value = "chapUserName", regexp = "^[\\w.@_:\\\\][\\w-.@_:\\\\]{0,222}")
    private String chapUserName;

    /**
     * ポートIDの取得。
     * 
     * @return ポートID。
     */
    public String getPortId() {
        // The port pattern needs c and l in any case, then one letter or digit, a hyphen and one
        // letter, so CL1-A and cl2-b fit it, while CL10-A does not because only one character may
        // come before the hyphen.
        return portId;
    }

    /**
     * ポートIDの設定。
     * 
     * @param portId
     *            ポートID。
     */
    public void setPortId(String portId) {
        // Each setter here stores the value as passed, null included, and runs no check of its
        // own; the format rules sit only in the field annotations.
        this.portId = portId;
    }

    /**
     * ホストグループ番号の取得。
     * 
     * @return ホストグループ番号。
     */
    public Integer getHostGroupNumber() {
        // The declared range 0 to 254 admits 255 host group numbers, so 254 fits and 255 does not.
        return hostGroupNumber;
    }

    /**
     * ホストグループ番号の設定。
     * 
     * @param hostGroupNumber
     *            ホストグループ番号。
     */
    public void setHostGroupNumber(Integer hostGroupNumber) {
        this.hostGroupNumber = hostGroupNumber;
    }

    /**
     * ユーザタイプの取得。
     * 
     * @return ユーザタイプ。
     */
    public String getWayOfChapUser() {
        // The user type pattern has two branches, ini and tar, each in any mix of case, so INI,
        // Ini and tAr all fit it.
        return wayOfChapUser;
    }

    /**
     * WayOfChapUserの設定。
     * 
     * @param wayOfChapUser
     *            ユーザタイプ。
     */
    public void setWayOfChapUser(String wayOfChapUser) {
        this.wayOfChapUser = wayOfChapUser;
    }

    /**
     * ユーザ名の取得。
     * 
     * @return ユーザ名。
     */
    public String getChapUserName() {
        // The user name pattern spans one leading character plus up to 222 more, 223 characters in
        // all, and only its second character class writes a hyphen.
        return chapUserName;
    }

    /**
     * ユーザ名の設定。
     * 
     * @param chapUserName
     *            ユーザ名。
     */
    public void setChapUserName(String chapUserName) {
        this.chapUserName = chapUserName;
    }
}
