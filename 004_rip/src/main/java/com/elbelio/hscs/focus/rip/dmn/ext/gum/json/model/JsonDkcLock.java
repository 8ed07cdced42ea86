/*
 * Carries one String value, incNumber, as a JSON data model; it is null until setIncNumber is
 * called.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

public class JsonDkcLock extends JsonDataModel {

    private String incNumber;

    public String getIncNumber() {
        return this.incNumber;
    }

    public void setIncNumber(String incNumber) {
        this.incNumber = incNumber;
    }
}
