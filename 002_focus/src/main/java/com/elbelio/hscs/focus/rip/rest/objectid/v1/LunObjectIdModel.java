/*
 * Holds the three parts of a LUN object identifier: port, host group number and LUN number, at key
 * orders 1 to 3. Both numeric parts are Integers that name ToInt as their converter and carry
 * integer range checks, while the port carries a string pattern. The accessors are plain field
 * reads and writes.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * LUN付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class LunObjectIdModel extends ObjectIdModelBase {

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
     * LUN番号。
     */
    @ObjectIdMapKey(order = 3)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "lunNumber", min = 0, max = 2047)
    private Integer lunNumber;

    /**
     * ポートIDの取得。
     * 
     * @return ポートID。
     */
    public String getPortId() {
        // Port values follow the shared pattern, so CL1-A fits and CL1- does not.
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
     * LUN番号の取得。
     * 
     * @return LUN番号。
     */
    public Integer getLunNumber() {
        // The declared range 0 to 2047 allows 2048 LUN numbers, so 2047 fits and 2048 does not.
        return lunNumber;
    }

    /**
     * LUN番号の設定。
     * 
     * @param lunNumber
     *            LUN番号。
     */
    public void setLunNumber(Integer lunNumber) {
        // The setter stores the number as given with no range check of its own.
        this.lunNumber = lunNumber;
    }
}
