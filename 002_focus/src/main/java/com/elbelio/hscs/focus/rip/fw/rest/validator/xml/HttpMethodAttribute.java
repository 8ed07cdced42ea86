package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The HTTP method that a validation rule is for (attribute "method").
 */
@XmlType(name = "httpMethod")
@XmlEnum
public enum HttpMethodAttribute {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE;

    /**
     * @param value HTTP method name, in any case
     * @return the method, or null when the name is none of them
     */
    public static HttpMethodAttribute fromValue(String value) {
        if (value == null) {
            return null;
        }
        // Unlike JAXB, which reads the attribute by exact constant name, this lookup ignores case.
        // For example, "post" gives POST.
        for (HttpMethodAttribute method : values()) {
            if (method.name().equalsIgnoreCase(value)) {
                return method;
            }
        }
        // An unknown name gives null, not an exception, so callers must check the result.
        return null;
    }
}
