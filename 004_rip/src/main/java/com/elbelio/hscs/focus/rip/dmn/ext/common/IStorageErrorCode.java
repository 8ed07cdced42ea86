package com.elbelio.hscs.focus.rip.dmn.ext.common;

/**
 * An error code that a storage interface (RMI, GUM JSON) defines: a part code and an error number,
 * written as "partCode-errorNumber".
 *
 * @see StorageErrorUtils#matchesErrorCode(IStorageErrorCode, int, int)
 */
public interface IStorageErrorCode {

    /**
     * @return the part code
     */
    int getPartCode();

    /**
     * @return the error number
     */
    int getErrorNumber();
}
