package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

/**
 * How a resource ID is written in a detail log (the Format of an ExchangeTable entry), which
 * ValueFormatConvertor turns into the form of the change notification.
 */
public enum ValueFormatType {
    /** Hexadecimal, such as "0x1A2B". */
    HEXADECIMAL,
    /** Decimal. */
    DECIMAL,
    /** A port name without "CL" and "-", such as "1A" for CL1-A. */
    SHORT_PORTNAME,
    /** Text taken as it is. */
    STRING;
}
