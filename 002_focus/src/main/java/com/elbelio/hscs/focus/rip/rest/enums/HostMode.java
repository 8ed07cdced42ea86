package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * This class HostMode.
 */
public enum HostMode {
    /** Host mode HPUX. */
    HPUX("HP-UX"),
    /** Host mode are SOLARIS. */
    SOLARIS("SOLARIS"),
    /** Host mode are AIX. */
    AIX("AIX"),
    /** Host mode are WIN. */
    WIN("WIN"),
    /** Host mode are LINUX/IRIX. */
    LINUXIRIX("LINUX/IRIX"),
    /** Host mode are TRU64. */
    TRU64("TRU64"),
    /** Host mode are OVMS. */
    OVMS("OVMS"),
    /** Host mode are NETWARE. */
    NETWARE("NETWARE"),
    /** Host mode are VMWARE. */
    VMWARE("VMWARE"),
    /** Host mode are VMWARE_EX. */
    VMWARE_EX("VMWARE_EX"),
    /** Host mode are WIN_EX. */
    WIN_EX("WIN_EX");

    /** hostMode. */
    private String hostMode;

    /** This method is used to get the hostMode.
     * @return hostMode host mode
     */
    public String getHostMode() {
        // Returns the display text given at construction, e.g. "HP-UX" for HPUX and "LINUX/IRIX"
        // for LINUXIRIX, which differ from the constant names.
        return hostMode;
    }

    /** This method is used to set the hostMode.
     * @param hostMode host mode
     */
    public void setHostMode(final String hostMode) {
        // Enum constants are singletons, so this changes the text for every user of the constant
        // across the whole JVM.
        this.hostMode = hostMode;
    }

    private HostMode(final String hostMode) {
        this.hostMode = hostMode;
    }

};
