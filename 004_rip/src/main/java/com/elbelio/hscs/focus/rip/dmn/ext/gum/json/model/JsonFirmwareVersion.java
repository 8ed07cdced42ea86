package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * The firmware version of the storage as a whole (GUM).
 */
public class JsonFirmwareVersion extends JsonDataModel {

    /**
     * The version text as the storage reports it; nothing in this class parses or checks it.
     */
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
