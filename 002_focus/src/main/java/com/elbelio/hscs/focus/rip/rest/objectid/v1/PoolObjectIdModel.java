/*
 * Holds one pool identifier as an Integer at key order 1. It names ToInt as its converter and
 * carries an integer range check.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * プールID付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class PoolObjectIdModel extends ObjectIdModelBase {

    /**
     * プールID。
     */
    @ObjectIdMapKey(order = 1)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "poolId", min = 0, max = 127)
    private Integer poolId;

    /**
     * プールID取得。
     * 
     * @return プールID。
     */
    public Integer getPoolId() {
        // The declared range 0 to 127 allows 128 pool IDs, so 128 lies outside it.
        return poolId;
    }

    /**
     * プールID設定。
     * 
     * @param poolId
     *            プールID。
     */
    public void setPoolId(Integer poolId) {
        this.poolId = poolId;
    }
}
