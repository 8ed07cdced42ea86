/*
 * An immutable leaf of the condition tree. It holds a true or false literal, and toString prints
 * it bare.
 */
package com.elbelio.hscs.focus.rip.fw.rest.parser.ast;

/**
 * The literal true or false.
 */
public final class BooleanExpression extends Expression {

    private final boolean value;

    public BooleanExpression(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
