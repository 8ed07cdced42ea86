/*
 * Holds one port identifier string at key order 1, bound by the port pattern used across this
 * package.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * ポートID付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class PortObjectIdModel extends ObjectIdModelBase {

    /**
     * ポートID。
     */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "portId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String portId;

    /**
     * ポートIDの取得。
     * 
     * @return ポートID。
     */
    public String getPortId() {
        // The port pattern needs c and l in any case, one letter or digit, a hyphen and one
        // letter, so CL1-A fits and CL1-AB holds more than the pattern spans.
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
}
