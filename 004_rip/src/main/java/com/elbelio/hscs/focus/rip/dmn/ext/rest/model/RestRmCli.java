/*
 * A JAXB root element on BodyRootModelBase that carries one private-rmclis body in both
 * directions, so a single object holds the command request and, once set, its result. Every field
 * has a bare get/set pair with no checks or defaults, so any field the body leaves out stays null.
 * No field is a primitive scalar, so an unsent value is never mistaken for 0 or false.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rest.model;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A RAID Manager command that a REST server runs for another one (private-rmclis): the command, its
 * parameters, standard input and accepted exit codes, and the result (command line, exit code, output).
 */
@XmlRootElement
public class RestRmCli extends BodyRootModelBase {

    private String commandName;

    /**
     * Kept as the array itself: the getter and setter pass the same reference, so a caller that
     * edits the returned array changes this object.
     */
    private String[] commandParam;

    private String type;

    /**
     * Exit codes the caller accepts. Null and an empty array remain two distinct states here,
     * because nothing in this class merges them.
     */
    private int[] acceptableReturnValues;

    private String[] userInput;

    private String copyGroupName;

    private String copyPairName;

    /**
     * Boxed so an absent flag stays null rather than false. The getIsLocalGroup/setIsLocalGroup
     * pair gives the bean property the name isLocalGroup.
     */
    private Boolean isLocalGroup;

    private String localDeviceGroupName;

    private String remoteDeviceGroupName;

    /**
     * Boxed like returnCode, so null marks a number that was not given, not 0.
     */
    private Integer instanceId;

    private String remoteRestIp;

    /**
     * Held as text rather than a number, so setting it checks neither range nor format.
     */
    private String remoteRestPort;

    private String remoteStorage;

    /**
     * This field and the next three form the result part of the body; in an object that only
     * describes a request they stay null.
     */
    private String commandLine;

    private Integer returnCode;

    private String stdout;

    private String stderr;

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public String[] getCommandParam() {
        return commandParam;
    }

    public void setCommandParam(String[] commandParam) {
        this.commandParam = commandParam;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int[] getAcceptableReturnValues() {
        return acceptableReturnValues;
    }

    public void setAcceptableReturnValues(int[] acceptableReturnValues) {
        this.acceptableReturnValues = acceptableReturnValues;
    }

    public String[] getUserInput() {
        return userInput;
    }

    public void setUserInput(String[] userInput) {
        this.userInput = userInput;
    }

    public String getCopyGroupName() {
        return copyGroupName;
    }

    public void setCopyGroupName(String copyGroupName) {
        this.copyGroupName = copyGroupName;
    }

    public String getCopyPairName() {
        return copyPairName;
    }

    public void setCopyPairName(String copyPairName) {
        this.copyPairName = copyPairName;
    }

    public Boolean getIsLocalGroup() {
        return isLocalGroup;
    }

    public void setIsLocalGroup(Boolean isLocalGroup) {
        this.isLocalGroup = isLocalGroup;
    }

    public String getLocalDeviceGroupName() {
        return localDeviceGroupName;
    }

    public void setLocalDeviceGroupName(String localDeviceGroupName) {
        this.localDeviceGroupName = localDeviceGroupName;
    }

    public String getRemoteDeviceGroupName() {
        return remoteDeviceGroupName;
    }

    public void setRemoteDeviceGroupName(String remoteDeviceGroupName) {
        this.remoteDeviceGroupName = remoteDeviceGroupName;
    }

    public Integer getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Integer instanceId) {
        this.instanceId = instanceId;
    }

    public String getRemoteRestIp() {
        return remoteRestIp;
    }

    public void setRemoteRestIp(String remoteRestIp) {
        this.remoteRestIp = remoteRestIp;
    }

    public String getRemoteRestPort() {
        return remoteRestPort;
    }

    public void setRemoteRestPort(String remoteRestPort) {
        this.remoteRestPort = remoteRestPort;
    }

    public String getRemoteStorage() {
        return remoteStorage;
    }

    public void setRemoteStorage(String remoteStorage) {
        this.remoteStorage = remoteStorage;
    }

    public String getCommandLine() {
        return commandLine;
    }

    public void setCommandLine(String commandLine) {
        this.commandLine = commandLine;
    }

    public Integer getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(Integer returnCode) {
        this.returnCode = returnCode;
    }

    public String getStdout() {
        return stdout;
    }

    public void setStdout(String stdout) {
        this.stdout = stdout;
    }

    public String getStderr() {
        return stderr;
    }

    public void setStderr(String stderr) {
        this.stderr = stderr;
    }
}
