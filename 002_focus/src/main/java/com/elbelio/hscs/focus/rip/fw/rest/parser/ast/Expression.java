package com.elbelio.hscs.focus.rip.fw.rest.parser.ast;

/**
 * A node of the syntax tree that HQLParser builds from a query condition.
 */
public abstract class Expression {
}
