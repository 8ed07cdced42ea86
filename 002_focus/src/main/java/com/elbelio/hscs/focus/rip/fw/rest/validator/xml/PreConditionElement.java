/*
 * A data object for the pre-condition element, read from the rule XML by JAXB.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The condition under which a combination is checked: {@code <preCondition><specified>...</specified></preCondition>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PreConditionElement {

    @XmlElement(name = "specified")
    private SpecifiedElement specified;

    /**
     * Returns null when the rule has no specified element; unlike the list getters of this
     * package, nothing is created here.
     */
    public SpecifiedElement getSpecified() {
        return specified;
    }
}
