/*
 * Pairs one JsonFirmwareVersion with a list of JsonFirmwareDetail entries, exposed through plain
 * getters and setters with no validation.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import java.util.List;

/**
 * Container of DKC Version
 */
public class JsonFirmware extends JsonDataModel {

    private JsonFirmwareVersion firmware;
    /**
     * Stored by reference: the list passed to setDetails is the one getDetails returns, and it may
     * be null.
     */
    private List<JsonFirmwareDetail> details;

    public JsonFirmwareVersion getFirmware() {
        return firmware;
    }

    public void setFirmware(JsonFirmwareVersion firmware) {
        this.firmware = firmware;
    }

    public List<JsonFirmwareDetail> getDetails() {
        return details;
    }

    public void setDetails(List<JsonFirmwareDetail> details) {
        this.details = details;
    }
}
