/*
 * Holds a host group object identifier as two fields: the port at key order 1 and the host group
 * number at order 2. Each carries a validation annotation, and the number also names ToInt as its
 * converter. The accessors only read and write the fields.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * ホストグループ付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class HostGroupObjectIdModel extends ObjectIdModelBase {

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
     * ポートIDの取得。
     * 
     * @return ポートID。
     */
    public String getPortId() {
        // The port pattern takes c and l in any case, one letter or digit, a hyphen and one
        // letter, so Cl3-C fits and CL1A does not.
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
        // The number is declared in the range 0 to 254, which allows 255 values.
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
}
