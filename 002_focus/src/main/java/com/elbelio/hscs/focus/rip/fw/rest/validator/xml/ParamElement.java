package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One parameter of a rule: {@code <param name="fieldName"/>}, the name of a field of the model.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ParamElement {

    /**
     * Must equal a field name of the model exactly; ParamValues.get fails on any other name.
     */
    @XmlAttribute(name = "name", required = true)
    private String name;

    public String getName() {
        return name;
    }
}
