package com.elbelio.hscs.focus.rip.fw.rest.parser.ast;

/**
 * A decimal number literal, kept as the text of the query.
 */
public final class NumberExpression extends Expression {

    /**
     * Kept as text, so nothing is lost to a numeric type's range or precision here.
     */
    private final String number;

    public NumberExpression(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return number;
    }
}
