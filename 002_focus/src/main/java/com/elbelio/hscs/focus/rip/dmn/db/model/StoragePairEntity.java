/*
 * Records that one storage device, by device ID, is paired with another, alongside a long key;
 * toString delegates to StringUtil, and clone narrows the inherited copy.
 */
package com.elbelio.hscs.focus.rip.dmn.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.fw.base.StringUtil;
import com.elbelio.hscs.focus.rip.fw.db.qry.DbUnique;

/**
 * [Class Summary]<br>
 * ストレージのペア情報を保持するDBのエンティティ<br>
 * [Method Summary]<br>
 * getter、setterのみ。<br>
 */
public class StoragePairEntity extends DatabaseEntity {

    @DbUnique
    private long uk;

    /** partnerDevIdとの組でUnique */
    @DbUnique(add = "partnerDevId")
    private String selfDevId;

    /**
     * Has no annotation of its own and joins the unique pair only by being named in the add string
     * on selfDevId, so renaming it means editing that string.
     */
    private String partnerDevId;

    public long getUk() {
        return uk;
    }

    public void setUk(long uk) {
        this.uk = uk;
    }

    public String getSelfDevId() {
        return selfDevId;
    }

    public void setSelfDevId(String selfDevId) {
        this.selfDevId = selfDevId;
    }

    public String getPartnerDevId() {
        return partnerDevId;
    }

    public void setPartnerDevId(String partnerDevId) {
        this.partnerDevId = partnerDevId;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }

    @Override
    public StoragePairEntity clone() {
        return (StoragePairEntity) super.clone();
    }
}
