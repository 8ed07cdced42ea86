/*
 * Body bean for one instance record. @XmlRootElement with plain getters and setters binds it as a
 * root element, and no method does more than read or write its own field. Every field is a String
 * or a wrapper type, so anything the sender leaves out stays null rather than becoming 0 or false.
 * Readers must check for null before unboxing.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rest.model;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A RAID Manager instance that a REST server keeps open for another one (private-remote-rest-instances):
 * the pair it serves, the storages and REST servers on both sides, and the instance numbers and states.
 */
@XmlRootElement
public class RestRemoteRestInstance extends BodyRootModelBase {

    /**
     * Together with copyPairName this names the pair; neither is checked here for null or empty.
     */
    private String copyGroupName;

    private String copyPairName;

    /**
     * Device group names are kept per side, primary and secondary, while the storages below are
     * kept as self and remote.
     */
    private String primaryDeviceGroupName;

    private String secondaryDeviceGroupName;

    /**
     * Boolean, not boolean: its getter is getPrimary, and the value is null when not set.
     */
    private Boolean primary;

    private String selfStorage;

    private String remoteStorage;

    /**
     * pathGroupId is an Integer, while selfPathGroupId and remotePathGroupId below are Strings;
     * converting between them is left to callers.
     */
    private Integer pathGroupId;

    private String selfPathGroupId;

    private String remotePathGroupId;

    /**
     * cipherMode and cipherPath are plain Strings passed on as given.
     */
    private String cipherMode;

    private String cipherPath;

    /**
     * Address and port of the other REST server are both Strings, so a port such as 443 travels as
     * text, not as a number.
     */
    private String remoteRestIp;

    private String remoteRestPort;

    private String replicationType;

    /**
     * getIsConsistencyGroup gives the bean property isConsistencyGroup. consistencyGroupId is set
     * on its own, and nothing here ties the two.
     */
    private Boolean isConsistencyGroup;

    private Integer consistencyGroupId;

    /**
     * quickMode, autoSplit and copyPace are wrappers, so omitted options stay null rather than
     * false or 0.
     */
    private Boolean quickMode;

    private Boolean autoSplit;

    private Integer copyPace;

    /**
     * Instance numbers are Strings, not numbers, kept for the primary and secondary side, each
     * with its own status text.
     */
    private String primaryInstanceNumber;

    private String primaryInstanceStatus;

    private String secondaryInstanceNumber;

    private String secondaryInstanceStatus;

    /**
     * Getters and setters follow bean naming, which the binding uses to find each property.
     */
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

    public String getPrimaryDeviceGroupName() {
        return primaryDeviceGroupName;
    }

    public void setPrimaryDeviceGroupName(String primaryDeviceGroupName) {
        this.primaryDeviceGroupName = primaryDeviceGroupName;
    }

    public String getSecondaryDeviceGroupName() {
        return secondaryDeviceGroupName;
    }

    public void setSecondaryDeviceGroupName(String secondaryDeviceGroupName) {
        this.secondaryDeviceGroupName = secondaryDeviceGroupName;
    }

    public Boolean getPrimary() {
        return primary;
    }

    public void setPrimary(Boolean primary) {
        this.primary = primary;
    }

    public String getSelfStorage() {
        return selfStorage;
    }

    public void setSelfStorage(String selfStorage) {
        this.selfStorage = selfStorage;
    }

    public String getRemoteStorage() {
        return remoteStorage;
    }

    public void setRemoteStorage(String remoteStorage) {
        this.remoteStorage = remoteStorage;
    }

    public Integer getPathGroupId() {
        return pathGroupId;
    }

    public void setPathGroupId(Integer pathGroupId) {
        this.pathGroupId = pathGroupId;
    }

    public String getSelfPathGroupId() {
        return selfPathGroupId;
    }

    public void setSelfPathGroupId(String selfPathGroupId) {
        this.selfPathGroupId = selfPathGroupId;
    }

    public String getRemotePathGroupId() {
        return remotePathGroupId;
    }

    public void setRemotePathGroupId(String remotePathGroupId) {
        this.remotePathGroupId = remotePathGroupId;
    }

    public String getCipherMode() {
        return cipherMode;
    }

    public void setCipherMode(String cipherMode) {
        this.cipherMode = cipherMode;
    }

    public String getCipherPath() {
        return cipherPath;
    }

    public void setCipherPath(String cipherPath) {
        this.cipherPath = cipherPath;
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

    public String getReplicationType() {
        return replicationType;
    }

    public void setReplicationType(String replicationType) {
        this.replicationType = replicationType;
    }

    public Boolean getIsConsistencyGroup() {
        return isConsistencyGroup;
    }

    public void setIsConsistencyGroup(Boolean isConsistencyGroup) {
        this.isConsistencyGroup = isConsistencyGroup;
    }

    public Integer getConsistencyGroupId() {
        return consistencyGroupId;
    }

    public void setConsistencyGroupId(Integer consistencyGroupId) {
        this.consistencyGroupId = consistencyGroupId;
    }

    public Boolean getQuickMode() {
        return quickMode;
    }

    public void setQuickMode(Boolean quickMode) {
        this.quickMode = quickMode;
    }

    public Boolean getAutoSplit() {
        return autoSplit;
    }

    public void setAutoSplit(Boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    public Integer getCopyPace() {
        return copyPace;
    }

    public void setCopyPace(Integer copyPace) {
        this.copyPace = copyPace;
    }

    public String getPrimaryInstanceNumber() {
        return primaryInstanceNumber;
    }

    public void setPrimaryInstanceNumber(String primaryInstanceNumber) {
        this.primaryInstanceNumber = primaryInstanceNumber;
    }

    public String getPrimaryInstanceStatus() {
        return primaryInstanceStatus;
    }

    public void setPrimaryInstanceStatus(String primaryInstanceStatus) {
        this.primaryInstanceStatus = primaryInstanceStatus;
    }

    public String getSecondaryInstanceNumber() {
        return secondaryInstanceNumber;
    }

    public void setSecondaryInstanceNumber(String secondaryInstanceNumber) {
        this.secondaryInstanceNumber = secondaryInstanceNumber;
    }

    public String getSecondaryInstanceStatus() {
        return secondaryInstanceStatus;
    }

    /**
     * Last setter; like the others it stores the value as given, with no checks.
     */
    public void setSecondaryInstanceStatus(String secondaryInstanceStatus) {
        this.secondaryInstanceStatus = secondaryInstanceStatus;
    }
}
