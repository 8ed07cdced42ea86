/*
 * Lists host operating-system modes, each carrying a display string; for HPUX ("HP-UX") and
 * LINUXIRIX ("LINUX/IRIX") that string differs from the constant name, and getHostMode returns it.
 */
package com.elbelio.hscs.focus.rip.rest.enums;

public enum HostMode {
    HPUX("HP-UX"),
    SOLARIS("SOLARIS"),
    AIX("AIX"),
    WIN("WIN"),
    LINUXIRIX("LINUX/IRIX"),
    TRU64("TRU64"),
    OVMS("OVMS"),
    NETWARE("NETWARE"),
    VMWARE("VMWARE"),
    VMWARE_EX("VMWARE_EX"),
    WIN_EX("WIN_EX"),
    UVM("UVM");

    private String hostMode;

    HostMode(String hostMode) {
        this.hostMode = hostMode;
    }

    public String getHostMode() {
        return hostMode;
    }

    public void setHostMode(String hostMode) {
        this.hostMode = hostMode;
    }
}
