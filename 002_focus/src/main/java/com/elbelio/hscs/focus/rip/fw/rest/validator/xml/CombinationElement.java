/*
 * JAXB binding of one combination rule from the validation XML, bound by field. It holds an
 * optional preCondition element and any number of params elements.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A combination rule of parameters, with an optional pre-condition:
 * {@code <combination><preCondition>...</preCondition><params .../>...</combination>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CombinationElement {

    @XmlElement(name = "preCondition")
    private PreConditionElement preCondition;

    @XmlElement(name = "params")
    private List<ParamsElement> params;

    /**
     * Null when the rule has no preCondition element.
     */
    public PreConditionElement getPreCondition() {
        return preCondition;
    }

    public List<ParamsElement> getParams() {
        // Creating the list on first access means callers get an empty list, never null, when the
        // rule had no params element.
        if (params == null) {
            params = new ArrayList<ParamsElement>();
        }
        return params;
    }
}
