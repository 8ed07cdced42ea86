/*
 * Wraps a list of JsonTimeZone entries as a JSON data model; setTimezones stores the given list
 * reference, and getTimezones returns it unchanged.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import java.util.List;

/**
 * Container of TimeZones
 */
public class JsonTimeZones extends JsonDataModel {

    private List<JsonTimeZone> timezones;

    public List<JsonTimeZone> getTimezones() {
        return timezones;
    }

    public void setTimezones(List<JsonTimeZone> timezones) {
        this.timezones = timezones;
    }
}
