/*
 * Builds jparsec parsers that turn a token stream into Expression trees for a small filter
 * language. Leaf parsers wrap literal and name tokens in expression nodes through Mapper's
 * constructor currying. Atom parsers put a name, an operator keyword and a value or bracketed list
 * into a BinaryExpression. condition() accepts any atom form and joins atoms with "and", "or" and
 * parentheses. The token parsers come from TerminalParser, so the built parser must be run through
 * TerminalParser.parse, which supplies the tokenizer.
 */
package com.elbelio.hscs.focus.rip.fw.rest.parser.parser;

import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BinaryExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.BooleanExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Expression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.NameExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.NumberExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.Op;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.StringExpression;
import com.elbelio.hscs.focus.rip.fw.rest.parser.ast.TupleExpression;

import org.codehaus.jparsec.OperatorTable;
import org.codehaus.jparsec.Parser;
import org.codehaus.jparsec.Parsers;
import org.codehaus.jparsec.functors.Binary;
import org.codehaus.jparsec.misc.Mapper;

public final class ExpressionParser {
    /**
     * The literal token text becomes the single constructor argument, so "42" yields a
     * NumberExpression built from the string "42".
     */
    public static final Parser<Expression> NUMBER = curry(NumberExpression.class).sequence(TerminalParser.NUMBER);

    public static final Parser<Expression> STRING = curry(StringExpression.class).sequence(TerminalParser.STRING);

    public static final Parser<Expression> NAME = curry(NameExpression.class).sequence(TerminalParser.NAME);

    /**
     * The keywords are case-insensitive, so "TRUE" also matches, and each keyword returns the same
     * node instance on every match.
     */
    public static final Parser<Expression> BOOLEAN = Parsers.or(
            TerminalParser.term("true").retn(new BooleanExpression(true)),
            TerminalParser.term("false").retn(new BooleanExpression(false)));

    /**
     * Booleans are excluded here, so only the eq/ne forms and their symbols accept true or false
     * on the right.
     */
    public static final Parser<Expression> COMPARABLEVALUE = Parsers.or(STRING, NUMBER);

    public static final Parser<Expression> VALUE = Parsers.or(COMPARABLEVALUE, BOOLEAN);

    static <T> Parser<T> paren(Parser<T> parser) {
        return parser.between(TerminalParser.term("("), TerminalParser.term(")"));
    }

    /**
     * Every spelling maps to one operator; "status != 'x'" and "status ne 'x'" both give
     * BinaryExpression(status, NE, 'x').
     */
    static Parser<Expression> match(Parser<Expression> right) {
        Parser<Expression> left = NAME;
        return Parsers.or(
                compare(left, right, "eq", Op.EQ),
                compare(left, right, "=", Op.EQ),
                compare(left, right, "ne", Op.NE),
                compare(left, right, "!=", Op.NE),
                compare(left, right, "<>", Op.NE)
        );
    }

    /**
     * "starts" and "ends" sit with the ordering operators and map to STARTWITH and ENDWITH.
     */
    static Parser<Expression> compare(Parser<Expression> right) {
        Parser<Expression> left = NAME;
        return Parsers.or(
                compare(left, right, "gt", Op.GT),
                compare(left, right, ">", Op.GT),
                compare(left, right, "ge", Op.GE),
                compare(left, right, ">=", Op.GE),
                compare(left, right, "lt", Op.LT),
                compare(left, right, "<", Op.LT),
                compare(left, right, "le", Op.LE),
                compare(left, right, "<=", Op.LE),
                compare(left, right, "starts", Op.STARTWITH),
                compare(left, right, "ends", Op.ENDWITH)
        );
    }

    /**
     * sepBy allows zero items, so "[]" yields a TupleExpression over an empty list.
     */
    static Parser<Expression> tuple(Parser<Expression> expr) {
        return curry(TupleExpression.class).sequence(
                TerminalParser.term("["),
                expr.sepBy(TerminalParser.term(",")),
                TerminalParser.term("]")
        );
    }

    /**
     * "and" (20) binds tighter than "or" (10), and both are left-associative, so "a=1 or b=2 and
     * c=3" parses as a=1 OR (b=2 AND c=3).
     */
    static Parser<Expression> logical(Parser<Expression> expr) {
        // The reference lets a parenthesised group recurse into the same parser before that parser
        // exists.
        Parser.Reference<Expression> ref = Parser.newReference();
        Parser<Expression> parser = new OperatorTable<Expression>()
                .infixl(binary("and", Op.AND), 20)
                .infixl(binary("or", Op.OR), 10)
                .build(paren(ref.lazy()).or(expr))
                .label("logical expression");
        // The reference must be set before any parse runs, or the lazy parenthesised branch has no
        // target.
        ref.set(parser);
        return parser;
    }

    /**
     * Accepts input such as "name = 'x' and (size > 10 or tags contains all ['a','b'])"; the right
     * side of like must be a string.
     */
    public static Parser<Expression> condition() {
        Parser<Expression> atom = Parsers.or(
                compare(COMPARABLEVALUE),
                match(VALUE),
                like(STRING),
                in(COMPARABLEVALUE),
                notIn(COMPARABLEVALUE),
                contains(COMPARABLEVALUE),
                containsAll(COMPARABLEVALUE),
                containsAny(COMPARABLEVALUE),
                containsNone(COMPARABLEVALUE)
        );
        return logical(atom);
    }

    static Parser<Expression> in(Parser<Expression> expr) {
        return curry(BinaryExpression.class).sequence(
                NAME,
                TerminalParser.term("in").retn(Op.IN),
                tuple(expr)
        );
    }

    static Parser<Expression> like(Parser<Expression> expr) {
        return curry(BinaryExpression.class).sequence(
                NAME,
                TerminalParser.term("like").retn(Op.LIKE),
                expr
        );
    }

    /**
     * The phrase matches "not" and "in" as two keyword tokens, so any spacing between them is
     * accepted.
     */
    static Parser<Expression> notIn(Parser<Expression> expr) {
        return curry(BinaryExpression.class).sequence(
                NAME,
                TerminalParser.phrase("not in").retn(Op.NOT_IN),
                tuple(expr)
        );
    }

    /**
     * A bare "contains" yields the same CONTAINS_ANY operator as "contains any".
     */
    static Parser<Expression> contains(Parser<Expression> expr) {
        return curry(BinaryExpression.class).sequence(
                NAME,
                TerminalParser.term("contains").retn(Op.CONTAINS_ANY),
                tuple(expr)
        );
    }

    static Parser<Expression> containsAll(Parser<Expression> expr) {
        return curry(BinaryExpression.class).sequence(
                NAME,
                TerminalParser.phrase("contains all").retn(Op.CONTAINS_ALL),
                tuple(expr)
        );
    }

    static Parser<Expression> containsAny(Parser<Expression> expr) {
        return curry(BinaryExpression.class).sequence(
                NAME,
                TerminalParser.phrase("contains any").retn(Op.CONTAINS_ANY),
                tuple(expr)
        );
    }

    static Parser<Expression> containsNone(Parser<Expression> expr) {
        return curry(BinaryExpression.class).sequence(
                NAME,
                TerminalParser.phrase("contains none").retn(Op.CONTAINS_NONE),
                tuple(expr)
        );
    }

    private static Parser<Expression> compare(
            Parser<Expression> left, Parser<Expression> right, String name, Op op) {
        // retn swaps the keyword token for op, so the three results match the (Expression, Op,
        // Expression) constructor.
        return curry(BinaryExpression.class).sequence(left, TerminalParser.term(name).retn(op), right);
    }

    private static Parser<Binary<Expression>> binary(String name, Op op) {
        // next discards the keyword's value; the Binary functor builds the node with op fixed and
        // the two operands supplied by the operator table.
        return TerminalParser.term(name).next(binaryExpression(op).binary());
    }

    private static Mapper<Expression> binaryExpression(Op op) {
        return curry(BinaryExpression.class, op);
    }

    private static Mapper<Expression> curry(Class<? extends Expression> clazz, Object... args) {
        return Mapper.curry(clazz, args);
    }
}
