package com.elbelio.hscs.focus.rip.fw.cvt;

import java.util.regex.Pattern;

/**
 * The delimiter that an array converter splits its text at, chosen by the conversion type
 * ({@link MapCvt#type()}). Type 1 is the comma of a query parameter such as ldevIds=1,2,3; it is
 * also used for a type that has no delimiter of its own.
 */
public enum ArrayDelimiter {

    /** comma (type 1) */
    COMMA(1, ","),

    /** colon (type 2), of a CLI value such as an LDEV's attributes "CVS : HDP" */
    COLON(2, ":");

    private final int type;

    private final String delimiter;

    ArrayDelimiter(int type, String delimiter) {
        this.type = type;
        this.delimiter = delimiter;
    }

    /**
     * @param type conversion type
     * @return the delimiter as a regular expression for String.split
     */
    public static String getDelimiter(int type) {
        for (ArrayDelimiter value : values()) {
            if (value.type == type) {
                // Quoted so the delimiter is taken literally. ":" splits "CVS : HDP" into "CVS "
                // and " HDP", with the spaces kept.
                return Pattern.quote(value.delimiter);
            }
        }
        // Any other type, such as 0, splits at a comma.
        return Pattern.quote(COMMA.delimiter);
    }
}
