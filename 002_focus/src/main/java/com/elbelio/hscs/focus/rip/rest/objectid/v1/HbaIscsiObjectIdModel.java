/*
 * Holds the three parts of an iSCSI HBA object identifier: port, host group number and iSCSI name.
 * They carry ObjectIdMapKey orders 1 to 3 and validation annotations, and the host group number
 * also names ToInt as its converter. The getters and setters only move values in and out of the
 * fields.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * HBA_iSCSI付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class HbaIscsiObjectIdModel extends ObjectIdModelBase {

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
     * iSCSI名。
     */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "iscsiName", regexp = "iqn(\\.[.a-z0-9:-]{1,219})|eui(\\.[0-9a-fA-F]{16})")
    private String iscsiName;

    /**
     * ポートIDの取得。
     * 
     * @return ポートID。
     */
    public String getPortId() {
        // The port uses the same pattern as the other port fields in this package, so CL1-A fits
        // and CL10-A does not.
        return portId;
    }

    /**
     * ポートIDの設定。
     * 
     * @param portId
     *            ポートID。
     */
    public void setPortId(String portId) {
        this.portId = portId;
    }

    /**
     * ホストグループ番号の取得。
     * 
     * @return ホストグループ番号。
     */
    public Integer getHostGroupNumber() {
        // The declared range 0 to 254 gives 255 allowed host group numbers.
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
     * iSCSI名の取得。
     * 
     * @return iSCSI名。
     */
    public String getIscsiName() {
        // The iSCSI name pattern has two branches. The first is a lowercase iqn, a period and 1 to
        // 219 characters from lowercase letters, digits, period, colon and hyphen, so it runs 5 to
        // 223 characters. The second is eui, a period and exactly 16 hexadecimal digits in either
        // case, 20 characters in all, such as eui.0123456789ABCDEF.
        return iscsiName;
    }

    /**
     * iSCSI名の設定。
     * 
     * @param iscsiName
     *            iSCSI名。
     */
    public void setIscsiName(String iscsiName) {
        // The setter stores the name as given, uppercase or null included; the pattern is declared
        // only on the field.
        this.iscsiName = iscsiName;
    }
}
