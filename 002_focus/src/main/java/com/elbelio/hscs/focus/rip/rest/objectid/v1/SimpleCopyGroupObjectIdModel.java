/*
 * Identifies a simple copy group by one string key, copyGroupName. It uses the same name pattern
 * and 1 to 31 length bound as the copy group field of the remote copy pair model.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;

/**
 * シンプルコピーグループオブジェクトのオブジェクトIDモデルクラスです。
 *
 */
public class SimpleCopyGroupObjectIdModel extends ObjectIdModelBase {

    /** コピーグループ名 */
    @ObjectIdMapKey(order = 1)
    @ValidateConditionString(value = "copyGroupName", regexp = "^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength = 1, maxLength = 31)
    private String copyGroupName;

    /**
     * @return copyGroupName
     */
    public String getCopyGroupName() {
        return copyGroupName;
    }

    /**
     * @param copyGroupName セットする copyGroupName
     */
    public void setCopyGroupName(String copyGroupName) {
        // No check happens here, so an empty or hyphen-led name is stored as given.
        this.copyGroupName = copyGroupName;
    }

}
