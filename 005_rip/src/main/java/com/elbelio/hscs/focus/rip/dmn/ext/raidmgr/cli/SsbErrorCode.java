/*
 * Collects error code names as string constants, each value equal to its own field name, so
 * callers can compare reported codes against these fields.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

public class SsbErrorCode {
    public final static String EX_INVNAM = "EX_INVNAM";

    public final static String EX_INVARG = "EX_INVARG";

    public final static String EX_EACCES = "EX_EACCES";

    public final static String EX_ENLDEV = "EX_ENLDEV";

    public final static String EX_ENOSUP = "EX_ENOSUP";

    public final static String EX_UNWOPT = "EX_UNWOPT";

    /**
     * Shares its suffix with EX_UNWOPT but is a different string, so matching must use the full
     * name, including the prefix.
     */
    public final static String EW_UNWOPT = "EW_UNWOPT";

    public final static String EW_INVOPA = "EW_INVOPA";

}
