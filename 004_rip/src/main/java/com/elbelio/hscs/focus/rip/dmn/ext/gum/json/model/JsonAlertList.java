package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * Answer of Alert/getList: the alerts of the requested window, newest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonAlertList extends JsonDataModel {

    /**
     * Stays null when the answer has no alerts field. Unknown fields are skipped rather than
     * failing the parse.
     */
    private List<JsonAlert> alerts;

    public List<JsonAlert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<JsonAlert> alerts) {
        this.alerts = alerts;
    }
}
