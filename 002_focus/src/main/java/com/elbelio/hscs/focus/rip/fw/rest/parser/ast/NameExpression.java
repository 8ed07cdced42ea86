package com.elbelio.hscs.focus.rip.fw.rest.parser.ast;

/**
 * The name of a field that a condition tests, such as ldevId in ldevId eq 1.
 */
public final class NameExpression extends Expression {

    /**
     * The field name as written in the query; nothing here checks it against a model.
     */
    private final String name;

    public NameExpression(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
