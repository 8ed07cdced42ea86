/*
 * An immutable leaf of the condition tree. It holds the text of a literal.
 */
package com.elbelio.hscs.focus.rip.fw.rest.parser.ast;

/**
 * A quoted string literal ('...'), without its quotes.
 */
public final class StringExpression extends Expression {

    private final String string;

    public StringExpression(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        // Only the display adds quotes back: getString returns abc, while toString gives 'abc'.
        return "'" + string + "'";
    }
}
