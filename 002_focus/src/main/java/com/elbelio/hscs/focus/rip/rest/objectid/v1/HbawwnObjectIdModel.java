/*
 * Holds the three parts of a WWN-based HBA object identifier: port, host group number and WWN.
 * They are tagged with ObjectIdMapKey orders 1 to 3 and with string or integer validation
 * annotations. The host group number names ToInt as its converter, and the accessors are plain
 * field reads and writes.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * HBA_wwn付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class HbawwnObjectIdModel extends ObjectIdModelBase {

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
     * WWN。
     */
    @ObjectIdMapKey(order = 3)
    @ValidateConditionString(value = "wwn", regexp = "[0-9a-fA-F]{16}")
    private String wwn;

    /**
     * ポートIDの取得。
     *
     * @return ポートID。
     */
    public String getPortId() {
        // Port values follow the shared port pattern, for example CL1-A or cl2-b.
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
        // The host group number is declared in the range 0 to 254 inclusive.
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
     * WWNの取得。
     *
     * @return WWN。
     */
    public String getWwn() {
        // The WWN pattern is sixteen hexadecimal digits in either case, such as 0123456789abcdef,
        // and a colon-separated form like 01:23:... does not fit it.
        return wwn;
    }

    /**
     * WWNの設定。
     *
     * @param wwn
     *            WWN。
     */
    public void setWwn(String wwn) {
        // No check runs here; the value is stored as passed.
        this.wwn = wwn;
    }
}
