package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def;

import com.elbelio.hscs.focus.rip.dmn.ext.common.IStorageErrorCode;

/**
 * Error(Return) code for JSON I/F
 */
public enum JsonErrorCode implements IStorageErrorCode {
    /**
     * Each constant pairs a part code with an error number, and the constant name spells out both
     * values, so a renamed constant must keep its numbers matching.
     */
    CODE_30762_204092(30762, 204092),
    CODE_30762_204093(30762, 204093),
    CODE_30762_207091(30762, 207091),
    CODE_30762_208094(30762, 208094);

    /**
     * Both fields are set only by the constructor and never change afterwards, so one constant
     * always reports the same pair.
     */
    private int partCode;
    private int errorNumber;

    /**
     * Constructor
     * 
     * @param partCode
     *            Part number of GUM source code
     * @param errorNumber
     *            ID of recognized error spot
     */
    private JsonErrorCode(int partCode, int errorNumber) {
        this.partCode = partCode;
        this.errorNumber = errorNumber;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.elbelio.hscs.focus.rip.dmn.ext.common.IStorageErrorCode#getPartCode
     * ()
     */
    @Override
    public int getPartCode() {
        return partCode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.elbelio.hscs.focus.rip.dmn.ext.common.IStorageErrorCode#getErrorNumber
     * ()
     */
    @Override
    public int getErrorNumber() {
        return errorNumber;
    }
}
