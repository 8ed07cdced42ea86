package com.elbelio.hscs.focus.rip.fw.rest.parser.parser;

import org.codehaus.jparsec.Parser;
import org.codehaus.jparsec.Parsers;
import org.codehaus.jparsec.Scanners;
import org.codehaus.jparsec.Terminals;
import org.codehaus.jparsec.Token;
import org.codehaus.jparsec.Tokens;
import org.codehaus.jparsec.functors.Map;
import org.codehaus.jparsec.functors.Unary;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TerminalParser {

    /**
     * Operators and keywords both match regardless of case.
     */
    public static final String[] OPERATORS = new String[]{"(", ")", "[", "]", ",", ".", "=", "<>", "!=", "<", ">", "<=", ">="};

    public static final String[] KEYWORDS = new String[]{"in", "not", "eq", "gt", "lt", "ge", "le", "ne", "and", "or", "contains", "starts", "ends", "like", "true", "false", "all", "any", "none"};

    // Identity mapping; declared before NAME so that term() sees it during static initialization
    private static final Unary<Object> SKIP = new Unary<Object>() {
        @Override
        public Object map(Object v) {
            return v;
        }
    };

    /**
     * Reserved words are turned into keyword tokens before they can be read as identifiers.
     */
    private static final Terminals TERMS = Terminals.caseInsensitive(OPERATORS, KEYWORDS);

    /**
     * Numbers, single-quoted strings and reserved words or names are the only kinds of token.
     */
    private static final Parser<?> TOKENIZER = Parsers.or(Terminals.DecimalLiteral.TOKENIZER, Terminals.StringLiteral.SINGLE_QUOTE_TOKENIZER, TERMS.tokenizer());

    static final Parser<String> NUMBER = Terminals.DecimalLiteral.PARSER;

    static final Parser<String> STRING = Terminals.StringLiteral.PARSER;

    /**
     * A name in square brackets may be a reserved word, such as [and]; otherwise it must be a
     * plain identifier, or identifiers joined by dots that name a field of a model, such as
     * ldev.ldevId (kept as the one name "ldev.ldevId").
     */
    static final Parser<String> NAME = Parsers.between(
            term("["),
            Terminals.fragment(Tokens.Tag.RESERVED, Tokens.Tag.IDENTIFIER),
            term("]")).or(Terminals.Identifier.PARSER.sepBy1(term(".")).map(new Map<List<String>, String>() {
                @Override
                public String map(List<String> names) {
                    return StringUtils.join(names, ".");
                }
            }));

    public static <T> T parse(Parser<T> parser, String source) {
        // SQL-style delimiters are skipped between tokens, which covers whitespace and SQL
        // comments.
        return parser.from(TOKENIZER, Scanners.SQL_DELIMITER).parse(source);
    }

    public static Parser<?> term(String term) {
        Parser<Token> token = TERMS.token(term);
        return token.map(SKIP);
    }

    public static Parser<?> phrase(String phrage) {
        // The phrase is split on single whitespace characters, so "not in" has to be given as two
        // keyword tokens.
        Parser<?> phrase = TERMS.phrase(phrage.split("\\s"));
        return phrase.map(SKIP);
    }
}
