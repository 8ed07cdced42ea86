/*
 * Models one remote connection record of RAID Manager output as a plain bean whose fields are tied
 * to output keys by CliMapKey. PID, MPth, NP, RTO(s) and RTT(ms) each carry a ToInt MapCvt and are
 * held as Integer. All the other columns stay as the text of the output, including the CU numbers,
 * the path number and SSIDs.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.CliMapKey;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;

/**
 * One row of "raidcom get rcu": a remote connection (path group) and its paths.
 * Each field is filled from the output key named in its CliMapKey.
 */
public class CliRemotePathGroup extends ModelBase implements ICliModel {

	/**
	 * The key Serial# fills remoteSerialNumber here, but serialNumber in CliResourceGroup and
	 * CliRaidQry. Each model binds its keys on its own, so the same key string can land in fields
	 * with different names.
	 */
	@CliMapKey("Serial#")
	private String remoteSerialNumber;

	@CliMapKey("ID")
	private String remoteStorageTypeId;

	/**
	 * PID text becomes an Integer through the ToInt converter. Every MapCvt in this class uses the
	 * same type = 1 attribute, so keep it if another numeric column is added the same way.
	 */
	@CliMapKey("PID")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer pathGroupId;

	@CliMapKey("MCU")
	private String localCuNumber;

	@CliMapKey("RCU")
	private String remoteCuNumber;

	@CliMapKey("MPth")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfPathsMin;

	@CliMapKey("NP")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer numOfPaths;

	@CliMapKey("IM")
	private String incidentMode;

	@CliMapKey("FZD")
	private String isFreezeOptionEnabled;

	/**
	 * RTO(s) and RTT(ms) keep their unit suffix inside the key string. The unit lives only in the
	 * key and in the field name, so the Integer holds just the number: seconds here, milliseconds
	 * for the round-trip time.
	 */
	@CliMapKey("RTO(s)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer timeoutValueForRemoteIOInSeconds;

	@CliMapKey("RTT(ms)")
	@MapCvt(value = ToInt.class, type = 1)
	private Integer roundTripTimeInMilliSeconds;

	/**
	 * T and PT are separate one- and two-letter keys, filling cuType and portType respectively.
	 */
	@CliMapKey("T")
	private String cuType;

	@CliMapKey("PT")
	private String portType;

	/**
	 * STS_CD fills cuStatus while STS further down fills pathStatus. The two keys are distinct, so
	 * the two statuses are held apart.
	 */
	@CliMapKey("STS_CD")
	private String cuStatus;

	@CliMapKey("PNO")
	private String pathNumber;

	@CliMapKey("MPORT")
	private String localPortId;

	@CliMapKey("RPORT")
	private String remotePortId;

	@CliMapKey("STS")
	private String pathStatus;

	/**
	 * SSIDs is kept as a single String even though the key is plural. Nothing here splits it into
	 * separate IDs.
	 */
	@CliMapKey("SSIDs")
	private String ssids;

	public String getRemoteSerialNumber() {
		return remoteSerialNumber;
	}

	public void setRemoteSerialNumber(String remoteSerialNumber) {
		this.remoteSerialNumber = remoteSerialNumber;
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

	/**
	 * These getters return Integer, not int. Unboxing one whose key was never mapped throws
	 * NullPointerException, so check for null first.
	 */
	public Integer getNumOfPathsMin() {
		return numOfPathsMin;
	}

	public void setNumOfPathsMin(Integer numOfPathsMin) {
		this.numOfPathsMin = numOfPathsMin;
	}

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

	public String getIsFreezeOptionEnabled() {
		return isFreezeOptionEnabled;
	}

	public void setIsFreezeOptionEnabled(String isFreezeOptionEnabled) {
		this.isFreezeOptionEnabled = isFreezeOptionEnabled;
	}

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

	public void setCuType(String cuType) {
		this.cuType = cuType;
	}

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public String getCuStatus() {
		return cuStatus;
	}

	public void setCuStatus(String cuStatus) {
		this.cuStatus = cuStatus;
	}

	public String getPathNumber() {
		return pathNumber;
	}

	public void setPathNumber(String pathNumber) {
		this.pathNumber = pathNumber;
	}

	public String getLocalPortId() {
		return localPortId;
	}

	public void setLocalPortId(String localPortId) {
		this.localPortId = localPortId;
	}

	public String getRemotePortId() {
		return remotePortId;
	}

	public void setRemotePortId(String remotePortId) {
		this.remotePortId = remotePortId;
	}

	public String getPathStatus() {
		return pathStatus;
	}

	public void setPathStatus(String pathStatus) {
		this.pathStatus = pathStatus;
	}

	public String getSsids() {
		return ssids;
	}

	public void setSsids(String ssids) {
		this.ssids = ssids;
	}
}
