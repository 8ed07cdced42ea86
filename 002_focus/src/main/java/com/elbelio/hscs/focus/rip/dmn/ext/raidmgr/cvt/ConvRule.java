package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

/**
 * CONVRULE: how the values that follow a raidcom parameter of one category are converted.
 * <ul>
 * <li>numValues: how many values follow: '0' none, '1' exactly one, '+' one or more, '-' or '*'
 * any number.</li>
 * <li>specialAttrib: bit 1, a range ("a-b") cannot be converted; bit 2, a colon-separated value
 * becomes hexadecimal with "0x"; bit 4, the instance number is part of the parameter name.</li>
 * <li>inValueCategory: the category of the values in VALUEALIAS.</li>
 * </ul>
 */
public class ConvRule {

    private String inParamCategory;
    /**
     * Held as a char, not a number, because '+', '-' and '*' are among its values.
     */
    private char numValues;
    /**
     * The bits combine. For example, 6 (2 + 4) makes a colon value hexadecimal and also puts the
     * instance number in the parameter name.
     */
    private int specialAttrib;
    private String inValueCategory;

    public ConvRule(String inParamCategory, char numValues, int specialAttrib, String inValueCategory) {
        this.inParamCategory = inParamCategory;
        this.numValues = numValues;
        this.specialAttrib = specialAttrib;
        this.inValueCategory = inValueCategory;
    }

    public String getInParamCategory() {
        return inParamCategory;
    }

    public char getNumValues() {
        return numValues;
    }

    public int getSpecialAttrib() {
        return specialAttrib;
    }

    public String getInValueCategory() {
        return inValueCategory;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
