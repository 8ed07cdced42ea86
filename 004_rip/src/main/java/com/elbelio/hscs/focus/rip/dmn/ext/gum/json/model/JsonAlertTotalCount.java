/*
 * Holds the one count that Alert/getTotalCount returns, filled by Jackson.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of Alert/getTotalCount: the number of alerts of a category.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonAlertTotalCount extends JsonDataModel {

    /**
     * An Integer, so it stays null when the answer lacks the field.
     */
    private Integer totalCount;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
