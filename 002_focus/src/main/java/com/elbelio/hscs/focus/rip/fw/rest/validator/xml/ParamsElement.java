package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A group of parameters and how they go together:
 * {@code <params conjunction="AND"><param name="a"/><param name="b"/></params>}.
 * The conjunction is AND when not given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ParamsElement {

    @XmlAttribute(name = "conjunction")
    private ConjunctionAttribute conjunction;

    @XmlElement(name = "param")
    private List<ParamElement> param;

    public ConjunctionAttribute getConjunction() {
        // An absent attribute reads as AND, so callers never get null.
        return conjunction == null ? ConjunctionAttribute.AND : conjunction;
    }

    public List<ParamElement> getParam() {
        // Created on first access, so a params element without param children gives an empty list
        // rather than null.
        if (param == null) {
            param = new ArrayList<ParamElement>();
        }
        return param;
    }
}
