/*
 * Holds one port row of the ports view as getter and setter pairs; the SearchLogic in
 * PortSearchHandler is typed to this class.
 */
package com.elbelio.hscs.focus.rip.search.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

/**
 * A port as the ports view returns it.
 */
public class SearchPort extends BodyRootModelBase {

	private String storageDeviceId;
	private String portId;
	private String portType;
	/**
	 * The setter stores the caller's array itself and the getter returns it, so edits on either
	 * side show in the model; null when unset.
	 */
	private String[] portAttributes;
	private String portSpeed;
	private String loopId;
	/**
	 * Boolean rather than boolean, so an unknown fabric mode stays null; lunSecuritySetting below
	 * works the same way.
	 */
	private Boolean fabricMode;
	private String portConnection;
	private Boolean lunSecuritySetting;
	private String wwn;

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public String getPortType() {
		return portType;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public String[] getPortAttributes() {
		return portAttributes;
	}

	public void setPortAttributes(String[] portAttributes) {
		this.portAttributes = portAttributes;
	}

	public String getPortSpeed() {
		return portSpeed;
	}

	public void setPortSpeed(String portSpeed) {
		this.portSpeed = portSpeed;
	}

	public String getLoopId() {
		return loopId;
	}

	public void setLoopId(String loopId) {
		this.loopId = loopId;
	}

	public Boolean getFabricMode() {
		return fabricMode;
	}

	public void setFabricMode(Boolean fabricMode) {
		this.fabricMode = fabricMode;
	}

	public String getPortConnection() {
		return portConnection;
	}

	public void setPortConnection(String portConnection) {
		this.portConnection = portConnection;
	}

	public Boolean getLunSecuritySetting() {
		return lunSecuritySetting;
	}

	public void setLunSecuritySetting(Boolean lunSecuritySetting) {
		this.lunSecuritySetting = lunSecuritySetting;
	}

	public String getWwn() {
		return wwn;
	}

	public void setWwn(String wwn) {
		this.wwn = wwn;
	}
}
