/*
 * Holds one parity group identifier string at key order 1, bound by an anchored
 * digits-hyphen-digits pattern.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * パリティグループIDを含むRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class ParityGroupObjectIdModel extends ObjectIdModelBase {

    /**
     * パリティグループID。
     */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "parityGroupId", regexp = "^[0-9]+[-]{1}[0-9]+$")
    private String parityGroupId;

    /**
     * パリティグループID取得。
     * 
     * @return パリティグループID。
     */
    public String getParityGroupId() {
        // Both ends are anchored and exactly one hyphen is needed, so 1-1 fits, while 1-1-1, 1-
        // and 01 do not.
        return parityGroupId;
    }

    /**
     * パリティグループID設定。
     * 
     * @param parityGroupId
     *            パリティグループID。
     */
    public void setParityGroupId(String parityGroupId) {
        this.parityGroupId = parityGroupId;
    }
}
