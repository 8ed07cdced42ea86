package com.elbelio.hscs.focus.rip.fw.rest.parser.ast;

import java.util.Collections;
import java.util.List;

/**
 * A list of values in brackets, such as ['a', 'b'] in name in ['a', 'b'].
 */
public final class TupleExpression extends Expression {

    private final List<Expression> expressions;

    /**
     * The parser hands in the opening and the closing bracket tokens too; they are not kept.
     * @param open token of "["
     * @param expressions the values
     * @param close token of "]"
     */
    public TupleExpression(Object open, List<Expression> expressions, Object close) {
        // Wraps the parser's list instead of copying it, so it cannot be changed through
        // getExpressions. A null list throws NullPointerException.
        this.expressions = Collections.unmodifiableList(expressions);
    }

    public List<Expression> getExpressions() {
        return expressions;
    }

    @Override
    public String toString() {
        // Prints as [a, b], with ", " only between items; an empty tuple prints [].
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < expressions.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(expressions.get(i));
        }
        return sb.append("]").toString();
    }
}
