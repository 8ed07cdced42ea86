/*
 * Request template model holding the storage device id shared by search requests, with its
 * accepted format declared through a validation annotation.
 */
package com.elbelio.hscs.focus.rip.search.base.handler;

import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

/**
 * Search機能の共通のRequestテンプレートモデル.
 */
public class SearchTemplateBase extends TemplateBodyModelBase {

    /**
     * The id must be exactly twelve characters long and consist only of decimal digits.
     */
    @ValidateConditionString(value = "storageDeviceId", regexp = "^[0-9]+$", minLength = 12, maxLength = 12, defaultCheck = false)
    private String storageDeviceId;

    /**
     * ストレージIDを返却する.
     * 
     * @return ストレージID
     */
    public String getStorageDeviceId() {
        return storageDeviceId;
    }

    /**
     * ストレージIDを設定する.
     * 
     * @param storageDeviceId ストレージID
     */
    public void setStorageDeviceId(String storageDeviceId) {
        this.storageDeviceId = storageDeviceId;
    }
}
