/*
 * Holds the params groups of a specified element as JAXB reads them from the rule XML.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The parameters that a pre-condition asks to be specified: {@code <specified><params .../></specified>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SpecifiedElement {

    @XmlElement(name = "params")
    private List<ParamsElement> params;

    /**
     * Creates the empty list on first call and keeps it in the field, so callers never see null
     * and anything they add stays.
     */
    public List<ParamsElement> getParams() {
        if (params == null) {
            params = new ArrayList<ParamsElement>();
        }
        return params;
    }
}
