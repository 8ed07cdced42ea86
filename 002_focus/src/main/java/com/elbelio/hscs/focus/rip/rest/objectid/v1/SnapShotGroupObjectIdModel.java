/*
 * Identifies a snapshot group by the single key snapshotGroupName. It uses the shared group-name
 * pattern but allows up to 32 characters, instead of the 31 used by the copy and device group
 * models.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * スナップショットグループオブジェクトのオブジェクトIDモデルクラスです。
 *
 */
public class SnapShotGroupObjectIdModel extends ObjectIdModelBase {

    /** スナップショットグループ名 */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "snapshotGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 32)
    private String snapshotGroupName;

    /**
     * @return snapshotGroupName
     */
    public String getSnapshotGroupName() {
        return snapshotGroupName;
    }

    /**
     * @param snapshotGroupName セットする snapshotGroupName
     */
    public void setSnapshotGroupName(String snapshotGroupName) {
        // This is a plain assignment, so the 1 to 32 length bound is not enforced here.
        this.snapshotGroupName = snapshotGroupName;
    }

}
