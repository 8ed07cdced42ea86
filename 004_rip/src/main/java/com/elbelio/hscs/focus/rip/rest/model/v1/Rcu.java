package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.enums.CuStatus;
import com.elbelio.hscs.focus.rip.rest.enums.PortType;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This Class Define Parameter Model for REST API
 * "Remote Path Group": a group of remote paths (RCU) from the local storage to a remote storage,
 * named by the remote storage and the path group ID, with its settings and its paths.
 */
@XmlRootElement
public class Rcu extends BodyRootModelBase {

    /** object ID of the remote path group */
    private String remotepathGroupId;

    /** storage device ID of the remote storage, when it is registered */
    private String remoteStorageDeviceId;

    /** model of the remote storage, when it is registered */
    private String remoteStorageModel;

    /** serial number of the remote storage */
    private String remoteSerialNumber;

    /** series name of the remote storage */
    private String remoteSeriesName;

    /** storage type ID of the remote storage as RAID Manager takes it */
    private String remoteStorageTypeId;

    /** path group ID */
    private Integer pathGroupId;

    /** CU number of the local storage */
    private String localCuNumber;

    /** CU number of the remote storage */
    private String remoteCuNumber;

    /** minimum number of paths */
    private Integer minNumOfPaths;

    /** number of paths */
    private Integer numOfPaths;

    /** incident mode */
    private String incidentMode;

    /** whether the freeze option is enabled */
    private Boolean isFreezeOptionEnabled;

    /** timeout of a remote I/O in seconds */
    private Integer timeoutValueForRemoteIOInSeconds;

    /** round trip time in milliseconds */
    private Integer roundTripTimeInMilliSeconds;

    /** CU type (RCU or MCU) */
    private String cuType;

    /** port type */
    private PortType portType;

    /** status of the CU */
    private CuStatus cuStatus;

    /** local port of the path to create */
    private String localPortId;

    /** remote port of the path to create */
    private String remotePortId;

    /** the paths of the group */
    private List<RemotePaths> remotePaths;

    /**
     * The lowercase p makes the property "remotepathGroupId", matching the field; correcting the
     * case would rename the property clients send and read.
     */
    public String getRemotepathGroupId() {
        return remotepathGroupId;
    }

    public void setRemotepathGroupId(String remotepathGroupId) {
        this.remotepathGroupId = remotepathGroupId;
    }

    public String getRemoteStorageDeviceId() {
        return remoteStorageDeviceId;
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

    public String getRemoteStorageTypeId() {
        return remoteStorageTypeId;
    }

    public void setRemoteStorageTypeId(String remoteStorageTypeId) {
        this.remoteStorageTypeId = remoteStorageTypeId;
    }

    public Integer getPathGroupId() {
        return pathGroupId;
    }

    public void setPathGroupId(Integer pathGroupId) {
        this.pathGroupId = pathGroupId;
    }

    public String getLocalCuNumber() {
        return localCuNumber;
    }

    public void setLocalCuNumber(String localCuNumber) {
        this.localCuNumber = localCuNumber;
    }

    public String getRemoteCuNumber() {
        return remoteCuNumber;
    }

    public void setRemoteCuNumber(String remoteCuNumber) {
        this.remoteCuNumber = remoteCuNumber;
    }

    public Integer getMinNumOfPaths() {
        return minNumOfPaths;
    }

    public void setMinNumOfPaths(Integer minNumOfPaths) {
        this.minNumOfPaths = minNumOfPaths;
    }

    /**
     * Nothing here checks that numOfPaths is at least minNumOfPaths.
     */
    public Integer getNumOfPaths() {
        return numOfPaths;
    }

    public void setNumOfPaths(Integer numOfPaths) {
        this.numOfPaths = numOfPaths;
    }

    public String getIncidentMode() {
        return incidentMode;
    }

    public void setIncidentMode(String incidentMode) {
        this.incidentMode = incidentMode;
    }

    /**
     * The get prefix keeps the property "isFreezeOptionEnabled"; an is-prefixed accessor is not
     * taken as a getter for a Boolean wrapper.
     */
    public Boolean getIsFreezeOptionEnabled() {
        return isFreezeOptionEnabled;
    }

    public void setIsFreezeOptionEnabled(Boolean isFreezeOptionEnabled) {
        this.isFreezeOptionEnabled = isFreezeOptionEnabled;
    }

    /**
     * This timeout is in seconds while the round trip time is in milliseconds; moving a value
     * between them needs a factor of 1000, e.g. 15 s is 15000 ms.
     */
    public Integer getTimeoutValueForRemoteIOInSeconds() {
        return timeoutValueForRemoteIOInSeconds;
    }

    public void setTimeoutValueForRemoteIOInSeconds(Integer timeoutValueForRemoteIOInSeconds) {
        this.timeoutValueForRemoteIOInSeconds = timeoutValueForRemoteIOInSeconds;
    }

    public Integer getRoundTripTimeInMilliSeconds() {
        return roundTripTimeInMilliSeconds;
    }

    public void setRoundTripTimeInMilliSeconds(Integer roundTripTimeInMilliSeconds) {
        this.roundTripTimeInMilliSeconds = roundTripTimeInMilliSeconds;
    }

    public String getCuType() {
        return cuType;
    }

    /**
     * cuType is a plain String, so any text is accepted here, while portType and cuStatus must
     * name a constant of their enums.
     */
    public void setCuType(String cuType) {
        this.cuType = cuType;
    }

    public PortType getPortType() {
        return portType;
    }

    public void setPortType(PortType portType) {
        this.portType = portType;
    }

    public CuStatus getCuStatus() {
        return cuStatus;
    }

    public void setCuStatus(CuStatus cuStatus) {
        this.cuStatus = cuStatus;
    }

    public String getLocalPortId() {
        return localPortId;
    }

    /**
     * localPortId and remotePortId describe one path to create; setting them does not add an entry
     * to remotePaths.
     */
    public void setLocalPortId(String localPortId) {
        this.localPortId = localPortId;
    }

    public String getRemotePortId() {
        return remotePortId;
    }

    public void setRemotePortId(String remotePortId) {
        this.remotePortId = remotePortId;
    }

    /**
     * The list is handed out as the same instance, so changes by a caller show up in this model.
     */
    public List<RemotePaths> getRemotePaths() {
        return remotePaths;
    }

    public void setRemotePaths(List<RemotePaths> remotePaths) {
        this.remotePaths = remotePaths;
    }
}
