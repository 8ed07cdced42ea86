package com.elbelio.hscs.focus.rip.fw.rest.validator.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * How the parameters of one params element go together (attribute "conjunction"):
 * AND, all of them or none; XOR, at most one.
 */
@XmlType(name = "conjunction")
@XmlEnum
public enum ConjunctionAttribute {
    AND,
    XOR
}
