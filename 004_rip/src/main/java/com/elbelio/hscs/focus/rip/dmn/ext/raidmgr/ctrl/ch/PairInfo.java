package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

/**
 * One pair of a copy group, for a configuration that lists the LDEVs one by one instead of naming
 * a device group: the pair's name, the LDEV and the mirror unit.
 */
public class PairInfo {

    /** Pair (device) name. */
    private String pairName;

    /** LDEV number of this side of the pair. */
    private Integer ldevNumber;

    /** Mirror unit number; null for none. */
    private String muNumber;

    public String getPairName() {
        return pairName;
    }

    public void setPairName(String pairName) {
        this.pairName = pairName;
    }

    /**
     * This may be null when it is not set, so check it before unboxing.
     */
    public Integer getLdevNumber() {
        return ldevNumber;
    }

    public void setLdevNumber(Integer ldevNumber) {
        this.ldevNumber = ldevNumber;
    }

    public String getMuNumber() {
        return muNumber;
    }

    public void setMuNumber(String muNumber) {
        this.muNumber = muNumber;
    }
}
