/*
 * Holds the root element of one rule file that JAXB reads, with its validation elements in
 * document order.
 */
package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One rule file of /validator/xml: {@code <validationRule><validation .../>...</validationRule>}.
 */
@XmlRootElement(name = "validationRule")
@XmlAccessorType(XmlAccessType.FIELD)
public class ValidationRuleElement {

    @XmlElement(name = "validation")
    private List<ValidationElement> validations;

    /**
     * Creates the empty list on first call, so a rule file without validation elements gives an
     * empty list, not null.
     */
    public List<ValidationElement> getValidations() {
        if (validations == null) {
            validations = new ArrayList<ValidationElement>();
        }
        return validations;
    }
}
