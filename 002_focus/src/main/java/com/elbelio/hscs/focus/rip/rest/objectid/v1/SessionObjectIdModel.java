/*
 * Identifies a session by a single integer key, sessionId, which is marked for ToInt mapping and
 * limited to 1 through 2147483647.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * セッションオブジェクトのオブジェクトIDモデルです。
 *
 */
public class SessionObjectIdModel extends ObjectIdModelBase {

    /** セッションID */
    @ObjectIdMapKey(order = 1)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "sessionId", min = 1, max = 2147483647)
    private Integer sessionId;

    /**
     * sessionIdを取得します。
     * @return sessionId
     */
    public Integer getSessionId() {
        return sessionId;
    }

    /**
     * sessionIdを設定します。
     * @param sessionId sessionId
     */
    public void setSessionId(Integer sessionId) {
        // The upper bound equals Integer.MAX_VALUE, so the rule in effect admits every positive
        // int and rejects zero and negatives. This setter itself accepts any value, including
        // null.
        this.sessionId = sessionId;
    }

}
