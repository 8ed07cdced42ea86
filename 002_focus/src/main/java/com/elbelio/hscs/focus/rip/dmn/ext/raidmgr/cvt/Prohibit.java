package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

import java.util.List;

/**
 * PROHIBIT: the parameters that a raidcom command must have (attrib 0) or must not have
 * (attrib 1) to be converted.
 */
public class Prohibit {

    /**
     * One parameter of the rule.
     */
    public static class ProhibitElem {

        /**
         * The parameter name that the rule is about.
         */
        private String palias;
        private int attrib;

        public ProhibitElem(String palias, int attrib) {
            this.palias = palias;
            this.attrib = attrib;
        }

        public String getPalias() {
            return palias;
        }

        public int getAttrib() {
            return attrib;
        }

        @Override
        public String toString() {
            return StringUtil.toString(this);
        }
    }

    /**
     * One element per parameter; an empty list lays down no required or prohibited parameter.
     */
    private List<ProhibitElem> pname;

    public Prohibit(List<ProhibitElem> pname) {
        this.pname = pname;
    }

    public List<ProhibitElem> getPname() {
        return pname;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
