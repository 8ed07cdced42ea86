package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

/**
 * Request of Alert/getTotalCount (category only) and Alert/getList (category, offset and count).
 * The offset counts from 1 in the order the GUM lists the alerts, newest first.
 */
public class JsonAlertCondition extends JsonDataModel {

    private String category;
    /**
     * Counts from 1: offset 1 with count 10 asks for the ten newest alerts, and offset 11 with
     * count 10 asks for the next ten.
     */
    private Integer offset;
    private Integer count;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
