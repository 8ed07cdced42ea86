package com.elbelio.hscs.focus.rip.dmn.notification.msg.build.parser;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Checks the brackets of a detail log ("Object{Field=value,Child[0]{...}}", "(...)") and finds
 * the bracket that closes an opening one.
 */
public final class LogFormatCheckUtil {

    private static final String OPEN = "({[";
    private static final String CLOSE = ")}]";

    private LogFormatCheckUtil() {
    }

    /**
     * @param log a detail log
     * @return true when every bracket is closed by the matching kind, in order
     */
    public static boolean checkFormat(String log) {
        Deque<Character> stack = new ArrayDeque<Character>();
        for (int i = 0; i < log.length(); i++) {
            char c = log.charAt(i);
            // Brackets pair by position in OPEN and CLOSE: '(' with ')', '{' with '}', '[' with
            // ']'.
            if (OPEN.indexOf(c) >= 0) {
                stack.push(c);
            } else if (CLOSE.indexOf(c) >= 0) {
                if (stack.isEmpty() || OPEN.indexOf(stack.pop()) != CLOSE.indexOf(c)) {
                    return false;
                }
            }
        }
        // Openers left on the stack mean an unclosed bracket. A log with no brackets, or an empty
        // one, passes.
        return stack.isEmpty();
    }

    /**
     * @param log a detail log
     * @param openIndex the index of an opening bracket
     * @return the index of the bracket that closes it, or -1 when it is not closed
     */
    public static int getEncloseBracket(String log, int openIndex) {
        // openIndex must point at an opening bracket. Any other character gives indexOf -1, and
        // charAt then throws.
        char open = log.charAt(openIndex);
        char close = CLOSE.charAt(OPEN.indexOf(open));
        int depth = 0;
        // Only brackets of the same kind are counted. Example: in "A{x=(1),B{y=2}}" from the first
        // '{', depth goes 1, 2, 1 and reaches 0 at the last '}'.
        for (int i = openIndex; i < log.length(); i++) {
            char c = log.charAt(i);
            if (c == open) {
                depth++;
            } else if (c == close) {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
        }
        return -1;
    }
}
