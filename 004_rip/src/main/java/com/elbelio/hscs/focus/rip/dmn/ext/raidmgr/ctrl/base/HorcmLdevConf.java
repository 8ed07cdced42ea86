package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

/**
 * One line of the HORCM_LDEV section of a RAID Manager configuration file: an LDEV of a device
 * group, given by the storage's serial number and the LDEV number.
 */
public class HorcmLdevConf {

    /** Device group (copy group) name. */
    private String devGroup;

    /** Device (pair) name. */
    private String devName;

    /** Serial number of the storage, as RAID Manager takes it. */
    private String serial;

    /** LDEV number. */
    private String ldevNumber;

    /** Mirror unit number; null for none. */
    private String muNumber;

    /**
     * Plain holder: no setter checks or changes its value, so null or empty values are kept as
     * given.
     */
    public String getDevGroup() {
        return devGroup;
    }

    public void setDevGroup(String devGroup) {
        this.devGroup = devGroup;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getLdevNumber() {
        return ldevNumber;
    }

    public void setLdevNumber(String ldevNumber) {
        this.ldevNumber = ldevNumber;
    }

    public String getMuNumber() {
        return muNumber;
    }

    /**
     * null stands for no mirror unit number and is stored as given.
     */
    public void setMuNumber(String muNumber) {
        this.muNumber = muNumber;
    }
}
