/*
 * Holds a storage error's part code and error number, the two numbers that StorageErrorUtils
 * parses from a hyphenated error code and joins back into one; both are set once in the
 * constructor and only read afterwards.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.common;

/**
 * @see IStorageError
 *
 */
public class StorageErrorInfo implements IStorageError {

    private int partCode;

    private int errorNumber;

    /**
     * Takes both numbers as given, with no range check.
     */
    public StorageErrorInfo(int inPartCode, int inErrorNumber) {
        this.partCode = inPartCode;
        this.errorNumber = inErrorNumber;
    }

    /* (non-Javadoc)
     * @see
     * com.elbelio.hscs.focus.rip.dmn.ext.common.IStorageError#getPartCode()
     */
    @Override
    public int getPartCode() {
        return this.partCode;
    }

    /* (non-Javadoc)
     * @see
     * com.elbelio.hscs.focus.rip.dmn.ext.common.IStorageError#getErrorNumber()
     */
    @Override
    public int getErrorNumber() {
        return this.errorNumber;
    }

}
