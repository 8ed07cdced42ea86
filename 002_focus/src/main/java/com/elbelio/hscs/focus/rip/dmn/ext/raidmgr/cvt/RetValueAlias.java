package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

/**
 * One rule for the values of a vertical output: on a line that starts with categname, the
 * raidcfg value outValue (a regular expression) is written back as the raidcom value inValue.
 */
public class RetValueAlias {

    /**
     * Matched against the line start before the header names are rewritten, so it must be the
     * raidcfg name.
     */
    private String categname;
    /**
     * Used as a replacement string, so "$" and "\" in it must be escaped.
     */
    private String inValue;
    /**
     * Regular-expression metacharacters in a literal value must be escaped.
     */
    private String outValue;

    public RetValueAlias() {
    }

    public RetValueAlias(String categname, String inValue, String outValue) {
        this.categname = categname;
        this.inValue = inValue;
        this.outValue = outValue;
    }

    public String getCategname() {
        return categname;
    }

    public void setCategname(String categname) {
        this.categname = categname;
    }

    public String getInValue() {
        return inValue;
    }

    public void setInValue(String inValue) {
        this.inValue = inValue;
    }

    public String getOutValue() {
        return outValue;
    }

    public void setOutValue(String outValue) {
        this.outValue = outValue;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
