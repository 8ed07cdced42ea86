package com.elbelio.hscs.focus.rip.rest.handler.ldev.util;

/**
 * Static helpers for the LDEV handlers.
 */
public class LdevUtil {

    /**
     * Flag of the HUVM attribute of an LDEV (RmiInterfaceVirtualLdev#getAttrhuvm) that marks it as
     * reserved for a GAD pair. The tree gives no value for it: taken as the lowest bit.
     */
    public static final int ATTR_HUVM_GAD_RESERVED = 0x01;

    /**
     * Only static members are used, so no instance is made.
     */
    private LdevUtil() {
    }

    /**
     * Tells whether the HUVM attribute of an LDEV marks it as reserved for a GAD pair; the other
     * flags of the attribute do not count.
     *
     * @param attrhuvm HUVM attribute of the LDEV
     * @return true when the LDEV is GAD reserved
     */
    public static boolean isGadReserved(int attrhuvm) {
        // Only the lowest bit counts. For example, 0x03 and 0x01 are reserved and 0x02 is not.
        return (attrhuvm & ATTR_HUVM_GAD_RESERVED) != 0;
    }
}
