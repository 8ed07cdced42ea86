package com.elbelio.hscs.focus.rip.fw.rest.parser.ast;

/**
 * An operator with an operand on each side, such as name eq 'x', or two conditions joined by
 * AND or OR.
 */
public final class BinaryExpression extends Expression {

    private final Expression left;

    private final Op op;

    private final Expression right;

    public BinaryExpression(Expression left, Op op, Expression right) {
        this.left = left;
        this.op = op;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public Op getOp() {
        return op;
    }

    public Expression getRight() {
        return right;
    }

    @Override
    public String toString() {
        // Parenthesised at every level, so the tree's grouping shows in the text whatever the
        // precedence.
        return "(" + left + " " + op + " " + right + ")";
    }
}
