/*
 * Holds the EX_EACCES error-code string as a shared constant.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

public class SsbErrorCode {
    public static final String EX_EACCES = "EX_EACCES";
}
