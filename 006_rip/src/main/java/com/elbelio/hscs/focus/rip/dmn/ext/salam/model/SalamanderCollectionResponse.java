package com.elbelio.hscs.focus.rip.dmn.ext.salam.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of a collection GET of Salamander: the resources under "data".
 *
 * @param <T> the model of a resource
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalamanderCollectionResponse<T extends ModelBase> extends ModelBase {

    /**
     * Null when the answer has no "data". Other fields of the answer are ignored through the class
     * annotation.
     */
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
