package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

/**
 * One rule for the header of a command's output: when the first output line starts with
 * tagIndex, the column or row name inIndex (raidcfg's) is written as outIndex (raidcom's).
 * inCmdForm is "horizontal" (a header line) or "vertical" (one "name : value" per line).
 */
public class RetIndexAlias {

    /**
     * Checked only against the first non-empty output line.
     */
    private String tagIndex;
    /**
     * Must be exactly "horizontal" or "vertical"; RaidComUtil ignores a rule with any other value.
     */
    private String inCmdForm;
    /**
     * Replaced literally: on the header line of a horizontal output, and at the start of each line
     * of a vertical one.
     */
    private String inIndex;
    private String outIndex;

    public RetIndexAlias() {
    }

    public RetIndexAlias(String tagIndex, String inCmdForm, String inIndex, String outIndex) {
        this.tagIndex = tagIndex;
        this.inCmdForm = inCmdForm;
        this.inIndex = inIndex;
        this.outIndex = outIndex;
    }

    public String getTagIndex() {
        return tagIndex;
    }

    public void setTagIndex(String tagIndex) {
        this.tagIndex = tagIndex;
    }

    public String getInCmdForm() {
        return inCmdForm;
    }

    public void setInCmdForm(String inCmdForm) {
        this.inCmdForm = inCmdForm;
    }

    public String getInIndex() {
        return inIndex;
    }

    public void setInIndex(String inIndex) {
        this.inIndex = inIndex;
    }

    public String getOutIndex() {
        return outIndex;
    }

    public void setOutIndex(String outIndex) {
        this.outIndex = outIndex;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
