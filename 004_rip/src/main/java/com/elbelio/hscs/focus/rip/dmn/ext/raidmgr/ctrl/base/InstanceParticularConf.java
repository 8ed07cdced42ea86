package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

/**
 * The settings that every horcm configuration of this host shares: the command device of the SVP
 * and the prefix of the command device files.
 */
public class InstanceParticularConf {

    /** The command device line of the SVP (read from its horcm0.conf), or null. */
    private String svpVcmd;

    /** The prefix of the command device files (":/dev/sd" on Linux), or null. */
    private String cmdDeviceFile;

    /**
     * Both values may be null; this holder neither checks nor fills them.
     */
    public String getSvpVcmd() {
        return svpVcmd;
    }

    public void setSvpVcmd(String svpVcmd) {
        this.svpVcmd = svpVcmd;
    }

    public String getCmdDeviceFile() {
        return cmdDeviceFile;
    }

    public void setCmdDeviceFile(String cmdDeviceFile) {
        this.cmdDeviceFile = cmdDeviceFile;
    }
}
