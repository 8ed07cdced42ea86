/*
 * Holds one row of the port table as plain getters and setters. PortEntityUtil copies each field
 * from a Port model, and PortEntityRegister matches each row with the stored one by portId. For a
 * port that only RMI reports, portId is its display name and the other fields come from a Port
 * that has only its id set.
 */
package com.elbelio.hscs.focus.rip.search.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;
import com.elbelio.hscs.focus.rip.rest.enums.PortConnection;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A port of a storage, as the search database keeps it.
 */
public class PortEntity extends DatabaseEntity {

	private long uk;
	private String storageDeviceId;
	private String portId;
	private String portType;
	/**
	 * Getter and setter hand over the array itself, so changes a caller makes to it also show in
	 * the entity.
	 */
	private String[] portAttributes;
	private String portSpeed;
	private String loopId;
	/**
	 * Boxed, like lunSecuritySetting, so it can be null when the value is not known.
	 */
	private Boolean fabricMode;
	private PortConnection portConnection;
	private Boolean lunSecuritySetting;
	/**
	 * The port's own WWN, kept as text; it is not linked to the shared WwnEntity table.
	 */
	private String wwn;

	@Override
	public long getUk() {
		return uk;
	}

	@Override
	public void setUk(long uk) {
		this.uk = uk;
	}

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

	public PortConnection getPortConnection() {
		return portConnection;
	}

	public void setPortConnection(PortConnection portConnection) {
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

	@Override
	public PortEntity clone() {
		// The covariant return type lets callers get a PortEntity without a cast.
		return (PortEntity) super.clone();
	}

	@Override
	public String toString() {
		// Lists every field by reflection; the array field is printed by the builder's array
		// handling.
		return ToStringBuilder.reflectionToString(this);
	}
}
