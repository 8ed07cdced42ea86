/*
 * Holds a single journal identifier as an Integer at key order 1. It names ToInt as its converter
 * and carries an integer range check.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * ジャーナルID付きRestApiリクエストオブジェクトのオブジェクトIDモデル。
 * 
 */
public class JournalObjectIdModel extends ObjectIdModelBase {

    /**
     * ジャーナルID。
     */
    @ObjectIdMapKey(order = 1)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "journalId", min = 0, max = 255)
    private Integer journalId;

    /**
     * ジャーナルID取得。
     * 
     * @return ジャーナルID。
     */
    public Integer getJournalId() {
        // The declared range 0 to 255 allows 256 journal IDs, one more than the 0 to 254 host
        // group range used elsewhere here.
        return journalId;
    }

    /**
     * ジャーナルID設定。
     * 
     * @param journalId
     *            ジャーナルID。
     */
    public void setJournalId(Integer journalId) {
        this.journalId = journalId;
    }
}
