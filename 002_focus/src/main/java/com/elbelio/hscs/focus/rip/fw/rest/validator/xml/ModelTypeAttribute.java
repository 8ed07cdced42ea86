package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The kind of request model that a validation rule is for (attribute "type").
 */
@XmlType(name = "modelType")
@XmlEnum
public enum ModelTypeAttribute {
    /**
     * In the XML these are the lower camel-case strings given here, not the constant names.
     */
    @XmlEnumValue("header")
    HEADER,
    @XmlEnumValue("objectId")
    OBJECT_ID,
    @XmlEnumValue("body")
    BODY,
    @XmlEnumValue("query")
    QUERY
}
