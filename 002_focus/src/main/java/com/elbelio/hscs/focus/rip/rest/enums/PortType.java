package com.elbelio.hscs.focus.rip.rest.enums;

import com.elbelio.hscs.focus.rip.rest.enums.util.StringMappedEnum;

/**
 * This class PortType.
 */
public enum PortType implements StringMappedEnum<PortType> {
    /** Port type is fibre. */
    FIBRE("F"),
    /** Port type is escon. */
    ESCON("E"),
    /** Port type is iscsi. */
    ISCSI("I"),
    /** Port type is mixed. */
    MIXED("M"),
    /** Unknown. */
    Unknown("Unknown");

    /** portType. */
    private String portType;

    /**
     * Stores the short code, e.g. "F" for FIBRE, while Unknown keeps its full name as its code.
     */
    private PortType(final String value) {
        this.portType = value;
    }

    /**
     * Yields the code ("F", "E", "I", "M" or "Unknown") rather than the constant name, so FIBRE
     * maps to "F".
     */
    @Override
    public String getStringValue() {
        return this.portType;
    }

}
