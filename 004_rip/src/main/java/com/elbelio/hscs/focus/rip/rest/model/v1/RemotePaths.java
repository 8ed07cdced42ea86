/*
 * Holds one remote path of a remote path group as a plain bean. Every field is an object
 * reference, so it reads null until its setter runs. Unlike the SNMP settings body, it has no
 * XmlRootElement annotation and does not extend BodyRootModelBase.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.rest.enums.PathStatus;
import com.elbelio.hscs.focus.rip.rest.enums.PortType;

/**
 * One remote path of a remote path group.
 */
public class RemotePaths {
	/**
	 * The type, control unit numbers, path number and ssids are kept as strings, so nothing here
	 * checks range or format, and a value such as "05" keeps its leading zero.
	 */
	private String cuType;
	/**
	 * Port type and path status accept only their enum constants or null.
	 */
	private PortType portType;
	private PathStatus pathStatus;
	private String remotePortId;
	private String localPortId;
	private String localCuNumber;
	private String remoteCuNumber;
	private String pathNumber;
	private String ssids;

	public String getCuType() {
		return cuType;
	}

	public void setCuType(String cuType) {
		this.cuType = cuType;
	}

	public PortType getPortType() {
		return portType;
	}

	public void setPortType(PortType portType) {
		this.portType = portType;
	}

	public PathStatus getPathStatus() {
		return pathStatus;
	}

	public void setPathStatus(PathStatus pathStatus) {
		this.pathStatus = pathStatus;
	}

	public String getRemotePortId() {
		return remotePortId;
	}

	public void setRemotePortId(String remotePortId) {
		this.remotePortId = remotePortId;
	}

	public String getLocalPortId() {
		return localPortId;
	}

	public void setLocalPortId(String localPortId) {
		this.localPortId = localPortId;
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

	public String getPathNumber() {
		return pathNumber;
	}

	public void setPathNumber(String pathNumber) {
		this.pathNumber = pathNumber;
	}

	public String getSsids() {
		return ssids;
	}

	/**
	 * Stores the given string whole; any splitting of several values is left to callers.
	 */
	public void setSsids(String ssids) {
		this.ssids = ssids;
	}
}
