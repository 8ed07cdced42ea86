package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One alert of the answer of Alert/getList. The attributes are kept as the GUM gives them.
 */
public class JsonAlert extends JsonDataModel {

    /**
     * LinkedHashMap keeps the attributes in the order the JSON gave them, so writing back through
     * the any-getter keeps that order.
     */
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @JsonAnySetter
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
