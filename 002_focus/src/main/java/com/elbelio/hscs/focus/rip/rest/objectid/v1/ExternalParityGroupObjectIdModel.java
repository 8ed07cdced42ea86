/*
 * Holds one external parity group identifier string, tagged as key order 1 and bound by an
 * anchored pattern, behind a plain getter and setter.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * 外部パリティグループIDを含むRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class ExternalParityGroupObjectIdModel extends ObjectIdModelBase {

    /**
     * 外部パリティグループID。
     */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "externalParityGroupId", regexp = "^[0-9]+[-]{1}[0-9]+$")
    private String externalParityGroupId;

    /**
     * 外部パリティグループID取得。
     * 
     * @return 外部パリティグループID。
     */
    public String getExternalParityGroupId() {
        // The anchored pattern needs digits, exactly one hyphen, then digits, so 1-2 and 10-15
        // fit, while 1-, -2, A-1 and 1-2-3 do not.
        return externalParityGroupId;
    }

    /**
     * 外部パリティグループID設定。
     * 
     * @param externalParityGroupId
     *            外部パリティグループID。
     */
    public void setExternalParityGroupId(String externalParityGroupId) {
        this.externalParityGroupId = externalParityGroupId;
    }
}
