package com.elbelio.hscs.focus.rip.dmn.ext.common;

/**
 * An error that a storage reports: the part code and the error number within that part.
 */
public interface IStorageError {

    /**
     * @return the part code
     */
    int getPartCode();

    /**
     * @return the error number
     */
    int getErrorNumber();
}
