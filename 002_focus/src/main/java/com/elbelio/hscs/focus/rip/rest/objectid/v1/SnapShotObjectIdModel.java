/*
 * Identifies a snapshot by two integer keys in ObjectIdMapKey order: the PVOL LDEV ID first and
 * the mirror unit number second, each marked for ToInt mapping. Both fields start as null and the
 * accessors only read and write them, so an unset key stays null.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * スナップショットオブジェクトのオブジェクトIDモデルです。
 *
 */
public class SnapShotObjectIdModel extends ObjectIdModelBase {

    /** PVOLのID。 */
    @ObjectIdMapKey(order = 1)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "pvolLdevId", min = 0, max = 65279)
    private Integer pvolLdevId = null;

    /** ミラーユニット番号 */
    @ObjectIdMapKey(order = 2)
    @MapCvt(value = ToInt.class, type = 1)
    @ValidateConditionInt(value = "muNumber", min = 0, max = 1023)
    private Integer muNumber = null;

    /**
     * pvolLdevIdを取得します。
     * @return pvolLdevId
     */
    public Integer getPvolLdevId() {
        return pvolLdevId;
    }

    /**
     * pvolLdevIdを設定します。
     * @param pvolLdevId pvolLdevId
     */
    public void setPvolLdevId(Integer pvolLdevId) {
        // The declared range is 0 to 65279 inclusive. This setter does not enforce it.
        this.pvolLdevId = pvolLdevId;
    }

    /**
     * muNumberを取得します。
     * @return muNumber
     */
    public Integer getMuNumber() {
        return muNumber;
    }

    /**
     * muNumberを設定します。
     * @param muNumber muNumber
     */
    public void setMuNumber(Integer muNumber) {
        // The declared range is 0 to 1023 inclusive, which gives 1024 allowed values. This setter
        // does not enforce it.
        this.muNumber = muNumber;
    }

}
