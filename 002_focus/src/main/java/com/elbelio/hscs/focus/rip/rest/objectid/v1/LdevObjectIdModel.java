/*
 * Holds a single LDEV identifier as an Integer at key order 1. It names ToInt as its converter and
 * carries an integer range check.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * ＬＤＥＶＩＤ付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class LdevObjectIdModel extends ObjectIdModelBase {

    /**
     * ＬＤＥＶＩＤ。
     */
    @ObjectIdMapKey(order = 1)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "ldevId", min = 0, max = 65279)
    private Integer ldevId;

    /**
     * ＬＤＥＶＩＤ取得。
     * 
     * @return ＬＤＥＶＩＤ。
     */
    public Integer getLdevId() {
        // The declared range 0 to 65279 allows 65280 IDs, so 65279 fits and 65280 does not.
        return ldevId;
    }

    /**
     * ＬＤＥＶＩＤ設定。
     * 
     * @param ldevId
     *            ＬＤＥＶＩＤ。
     */
    public void setLdevId(Integer ldevId) {
        this.ldevId = ldevId;
    }
}
