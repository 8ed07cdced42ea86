package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

import java.util.List;

/**
 * PARAMALIAS: a raidcom parameter (under each of its names) and the raidcfg parameter that
 * replaces it, the category of its values (see ConvRule), and the data added after it.
 */
public class ParamAlias {

    /**
     * Data added to the raidcfg command line after the parameter and its values; an entry with "%"
     * takes the next token of the raidcom command line as it is.
     */
    public static class ChangePosition {

        private String outData;

        public ChangePosition(String outData) {
            this.outData = outData;
        }

        public String getOutData() {
            return outData;
        }

        @Override
        public String toString() {
            return StringUtil.toString(this);
        }
    }

    /**
     * Must not be null, since findParamAlias calls contains on it. To match a token such as
     * "-IH1", include the INST_NUM_TABLE name "-IH".
     */
    private List<String> inParamNames;
    private String inParamCategory;
    private String outParamValue;
    /**
     * May be null, so check it before iterating.
     */
    private List<ChangePosition> changePositions;

    /**
     * @param inParamNames the names of the raidcom parameter, such as "-ldev_id"
     * @param inParamCategory category of its values
     * @param outParamValue the raidcfg parameter (space-separated when it is several tokens)
     * @param changePositions data added after it, or null
     */
    public ParamAlias(List<String> inParamNames, String inParamCategory, String outParamValue,
            List<ChangePosition> changePositions) {
        // All values are stored as given; the lists are not copied.
        this.inParamNames = inParamNames;
        this.inParamCategory = inParamCategory;
        this.outParamValue = outParamValue;
        this.changePositions = changePositions;
    }

    public List<String> getInParamNames() {
        return inParamNames;
    }

    public String getInParamCategory() {
        return inParamCategory;
    }

    public String getOutParamValue() {
        return outParamValue;
    }

    public List<ChangePosition> getChangePositions() {
        return changePositions;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
