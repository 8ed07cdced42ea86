package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * The rules for one kind of request to a model:
 * {@code <validation type="body" method="POST" action="...">}, then the parameters that must not be
 * given ({@code <unspecifiable>}), those that must ({@code <mandatory>}) and the combinations.
 * An attribute that is not given matches every request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ValidationElement {

    /**
     * Null when the attribute is absent, as are method and action.
     */
    @XmlAttribute(name = "type")
    private ModelTypeAttribute type;

    @XmlAttribute(name = "method")
    private HttpMethodAttribute method;

    @XmlAttribute(name = "action")
    private String action;

    @XmlElement(name = "unspecifiable")
    private ParamsElement unspecifiable;

    /**
     * Each mandatory element names one parameter directly, whereas unspecifiable wraps its
     * parameters in one params group.
     */
    @XmlElement(name = "mandatory")
    private List<ParamElement> mandatories;

    @XmlElement(name = "combination")
    private List<CombinationElement> combinations;

    public ModelTypeAttribute getType() {
        return type;
    }

    public HttpMethodAttribute getMethod() {
        return method;
    }

    public String getAction() {
        return action;
    }

    /**
     * Unlike the list getters, this may return null; UnspecifiableElementValidator treats null as
     * nothing to check.
     */
    public ParamsElement getUnspecifiable() {
        return unspecifiable;
    }

    /**
     * Lists are created on first access, so callers get an empty list instead of null.
     */
    public List<ParamElement> getMandatories() {
        if (mandatories == null) {
            mandatories = new ArrayList<ParamElement>();
        }
        return mandatories;
    }

    public List<CombinationElement> getCombinations() {
        if (combinations == null) {
            combinations = new ArrayList<CombinationElement>();
        }
        return combinations;
    }
}
