package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * The class manages return code from JSON I/F : GUM DateTime.setSetting.
 */
public class JsonDateTimeSettingResponse extends JsonDataModel {

    /**
     * The value is a string as received from the response and is not turned into a boolean.
     */
    private String gumResetFlag;

    /**
     * Get GUM reset flag
     * 
     * @return GUM reset flag
     */
    public String getGumResetFlag() {
        return gumResetFlag;
    }

    /**
     * Set GUM reset flag
     * 
     * @param gumResetFlag
     *            GUM reset flag
     */
    public void setGumResetFlag(String gumResetFlag) {
        this.gumResetFlag = gumResetFlag;
    }
}
