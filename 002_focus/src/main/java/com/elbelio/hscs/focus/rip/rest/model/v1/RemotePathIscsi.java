/*
 * Holds the fields that describe one iSCSI remote path between a local port and a port on a remote
 * storage system, read and written through plain getters and setters with no logic between them.
 * Field annotations give per-field rules to the framework validator, and the class annotation
 * points it at an XML file of further rules. The setters themselves check nothing, so a value
 * stays unchecked until that validator runs over the object.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateCondition;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This Class Define Parameter for REST API
 * "Remote Path" (iSCSI)
 *
 */

@XmlRootElement
@ValidateCondition(xml = "validation-remote-path-iscsi.xml")
public class RemotePathIscsi extends BodyRootModelBase {

    /**
     * No annotation, so this ID has no per-field pattern or range rule here, unlike the local and
     * remote port names.
     */
    private String remoteIscsiPortId;

    /**
     * Expects a port name such as "CL1-A": a two-letter prefix in any letter case, then one letter
     * or digit, a hyphen and one letter.
     */
    @ValidateConditionString(value = "localPortId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String localPortId;

    /**
     * Expects twelve digits, for example "800000012345".
     */
    @ValidateConditionString(value = "remoteStorageDeviceId", regexp = "[0-9]{12}")
    private String remoteStorageDeviceId;

    /**
     * Anchored at both ends, so only a non-empty string of digits passes: "41234" matches, while
     * "41-234" and "" do not.
     */
    @ValidateConditionString(value = "remoteSerialNumber", regexp = "^[0-9]+$")
    private String remoteSerialNumber;

    private String remoteStorageModel;

    /**
     * Accepts a single six-character name only: four fixed letters, each in any letter case,
     * followed by "00".
     */
    @ValidateConditionString(value = "remoteSeriesName", regexp = "^([Vv][Ss][Pp][Gg][Xx][0]{2})$")
    private String remoteSeriesName;

    /** Storage type ID of the remote storage system (RAID Manager code, e.g. M8) */
    private String remoteStorageTypeId;

    /**
     * Same port-name rule as localPortId, so a value like "CL1-A" fits both ends of the path.
     */
    @ValidateConditionString(value = "remotePortId", regexp = "(cl|CL|cL|Cl)[0-9a-zA-Z]{1}-[a-zA-Z]{1}")
    private String remotePortId;

    private String remoteIpAddress;

    /**
     * Integer rather than int, so an absent value stays null; the rule declares the range 1 to
     * 65535, which leaves out port 0.
     */
    @ValidateConditionInt(value = "remoteTcpPort", min = 1, max = 65535)
    private Integer remoteTcpPort;

    public String getRemoteIscsiPortId() {
        return this.remoteIscsiPortId;
    }

    public void setRemoteIscsiPortId(String remoteIscsiPortId) {
        this.remoteIscsiPortId = remoteIscsiPortId;
    }

    public String getLocalPortId() {
        return this.localPortId;
    }

    public void setLocalPortId(String localPortId) {
        this.localPortId = localPortId;
    }

    public String getRemoteStorageDeviceId() {
        return this.remoteStorageDeviceId;
    }

    public void setRemoteStorageDeviceId(String remoteStorageDeviceId) {
        this.remoteStorageDeviceId = remoteStorageDeviceId;
    }

    public String getRemoteStorageModel() {
        return remoteStorageModel;
    }

    public void setRemoteStorageModel(String remoteStorageModel) {
        this.remoteStorageModel = remoteStorageModel;
    }

    public String getRemoteSerialNumber() {
        return remoteSerialNumber;
    }

    public void setRemoteSerialNumber(String remoteSerialNumber) {
        this.remoteSerialNumber = remoteSerialNumber;
    }

    public String getRemoteSeriesName() {
        return remoteSeriesName;
    }

    public void setRemoteSeriesName(String remoteSeriesName) {
        this.remoteSeriesName = remoteSeriesName;
    }

    public String getRemotePortId() {
        return this.remotePortId;
    }

    public void setRemotePortId(String remotePortId) {
        this.remotePortId = remotePortId;
    }

    public String getRemoteIpAddress() {
        return this.remoteIpAddress;
    }

    public void setRemoteIpAddress(String remoteIpAddress) {
        this.remoteIpAddress = remoteIpAddress;
    }

    public Integer getRemoteTcpPort() {
        return this.remoteTcpPort;
    }

    public void setRemoteTcpPort(Integer remoteTcpPort) {
        this.remoteTcpPort = remoteTcpPort;
    }

    public String getRemoteStorageTypeId() {
        return remoteStorageTypeId;
    }

    public void setRemoteStorageTypeId(String remoteStorageTypeId) {
        this.remoteStorageTypeId = remoteStorageTypeId;
    }

}
