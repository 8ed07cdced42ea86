/*
 * Holds the arguments for one add ldev command, which CreateLdevJob reads field by field; each opt
 * field is placed directly before its matching var field in the command's argument list.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

public class CreateLdevTemplete {
    /**
     * Id that CreateLdevJob polls and releases from the reservation; it must parse as a decimal
     * int.
     */
    private String ldevId;
    private String optGrp;
    private String varGrp;
    private String optLdev;
    private String varLdev;
    private String optCap;
    private String varCap;
    /** The capacity saving option of raidcom add ldev (-capacity_saving) and its value. */
    private String optRed;
    /**
     * Added to the command only when optRed is non-null, and then even if this value itself is
     * null.
     */
    private String varRed;
    /**
     * Boxed here but unboxed by CreateLdevJob, so it must be set; true lets SSB 2E22/0001 trigger
     * a retry with a new id.
     */
    private Boolean unspecifiedFlg;

    public String getLdevId() {
        return this.ldevId;
    }

    public void setLdevId(String ldevId) {
        this.ldevId = ldevId;
    }

    public String getOptGrp() {
        return this.optGrp;
    }

    public void setOptGrp(String optGrp) {
        this.optGrp = optGrp;
    }

    public String getVarGrp() {
        return this.varGrp;
    }

    public void setVarGrp(String varGrp) {
        this.varGrp = varGrp;
    }

    public String getOptLdev() {
        return this.optLdev;
    }

    public void setOptLdev(String optLdev) {
        this.optLdev = optLdev;
    }

    public String getVarLdev() {
        return this.varLdev;
    }

    public void setVarLdev(String varLdev) {
        this.varLdev = varLdev;
    }

    public String getOptCap() {
        return this.optCap;
    }

    public void setOptCap(String optCap) {
        this.optCap = optCap;
    }

    public String getVarCap() {
        return this.varCap;
    }

    public void setVarCap(String varCap) {
        this.varCap = varCap;
    }

    public String getOptRed() {
        return this.optRed;
    }

    public void setOptRed(String optRed) {
        this.optRed = optRed;
    }

    public String getVarRed() {
        return this.varRed;
    }

    public void setVarRed(String varRed) {
        this.varRed = varRed;
    }

    public Boolean getUnspecifiedFlg() {
        return this.unspecifiedFlg;
    }

    public void setUnspecifiedFlg(Boolean unspecifiedFlg) {
        this.unspecifiedFlg = unspecifiedFlg;
    }
}
