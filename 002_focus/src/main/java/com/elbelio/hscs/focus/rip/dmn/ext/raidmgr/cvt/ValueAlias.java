/*
 * Holds one VALUEALIAS rule, fixed at construction: ConvertTable.findValueAlias returns the first
 * rule whose category and raidcom value both equal its arguments, and its outValue then replaces
 * that raidcom value.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

/**
 * VALUEALIAS: a raidcom value of a category and the raidcfg value that replaces it.
 */
public class ValueAlias {

    /**
     * findValueAlias calls equals on this field and on inValue, so neither may be null.
     */
    private String inValueCategory;
    private String inValue;
    private String outValue;

    public ValueAlias(String inValueCategory, String inValue, String outValue) {
        this.inValueCategory = inValueCategory;
        this.inValue = inValue;
        this.outValue = outValue;
    }

    public String getInValueCategory() {
        return inValueCategory;
    }

    public String getInValue() {
        return inValue;
    }

    public String getOutValue() {
        return outValue;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
