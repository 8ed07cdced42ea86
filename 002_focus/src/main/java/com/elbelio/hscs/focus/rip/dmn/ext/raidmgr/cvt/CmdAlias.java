package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

/**
 * One command rule of the conversion table: the raidcom verb and object (in) and the raidcfg
 * verb and object (out) that replace them; inCommand names the kind of rule
 * (ProvInCommandType3 is the one the converter handles).
 */
public class CmdAlias {

    /**
     * equals and hashCode are not overridden. As a ConvertTable map key, a rule therefore finds
     * only the entries stored under that same instance.
     */
    private String inCommand;
    private String inActName;
    private String inObjName;
    private String outActName;
    private String outObjName;

    /**
     * The no-argument constructor and the setters allow a rule to be built field by field.
     */
    public CmdAlias() {
    }

    public CmdAlias(String inCommand, String inActName, String inObjName, String outActName,
            String outObjName) {
        this.inCommand = inCommand;
        this.inActName = inActName;
        this.inObjName = inObjName;
        this.outActName = outActName;
        this.outObjName = outObjName;
    }

    /**
     * findCmdAlias calls equals on inActName and inObjName, so a rule in the table needs both set.
     */
    public String getInCommand() {
        return inCommand;
    }

    public void setInCommand(String inCommand) {
        this.inCommand = inCommand;
    }

    public String getInActName() {
        return inActName;
    }

    public void setInActName(String inActName) {
        this.inActName = inActName;
    }

    public String getInObjName() {
        return inObjName;
    }

    public void setInObjName(String inObjName) {
        this.inObjName = inObjName;
    }

    public String getOutActName() {
        return outActName;
    }

    public void setOutActName(String outActName) {
        this.outActName = outActName;
    }

    public String getOutObjName() {
        return outObjName;
    }

    public void setOutObjName(String outObjName) {
        this.outObjName = outObjName;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }
}
