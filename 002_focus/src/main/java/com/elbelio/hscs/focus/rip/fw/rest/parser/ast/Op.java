/*
 * Operators that parsed query expressions carry: comparisons, set and text tests, and logical
 * joins.
 */
package com.elbelio.hscs.focus.rip.fw.rest.parser.ast;

public enum Op {
    IN,
    NOT_IN,
    EQ,
    GT,
    LT,
    GE,
    LE,
    NE,
    NOT,
    AND,
    OR,
    IS,
    CONTAINS_ALL,
    CONTAINS_ANY,
    CONTAINS_NONE,
    STARTWITH,
    ENDWITH,
    LIKE
}
