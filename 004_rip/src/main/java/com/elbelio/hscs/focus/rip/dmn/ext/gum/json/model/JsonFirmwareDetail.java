package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * One firmware of the storage (GUM firmware detail): its type and the version it runs.
 */
public class JsonFirmwareDetail extends JsonDataModel {

    private String type;

    /**
     * The running version, kept as a string, so compare it as text rather than as a number.
     */
    private String current;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
