/*
 * Holds one host group row of the search database: a long key from DatabaseEntity, a long link to
 * a port row, and the host group's identifiers, name, iSCSI settings and host mode. Cloning is
 * done by the base class with a cast, and toString prints the fields by reflection.
 */
package com.elbelio.hscs.focus.rip.search.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A host group (or iSCSI target) of a port, as the search database keeps it; portUk is the uk of its port record.
 */
public class HostGroupEntity extends DatabaseEntity {

	/**
	 * Primitive long, so an unset key reads as 0, not null.
	 */
	private long uk;
	/**
	 * Also primitive, so a row that has not been linked to a port holds 0.
	 */
	private long portUk;
	private String storageDeviceId;
	private String hostGroupId;
	private String portId;
	/**
	 * Boxed Integer, so it may be null, and callers must check it before unboxing.
	 */
	private Integer hostGroupNumber;
	private String hostGroupName;
	private String iscsiName;
	private String authenticationMode;
	private String iscsiTargetDirection;
	private String hostMode;
	/**
	 * The array is stored and returned by reference, so changes made through the getter or the
	 * passed array reach this entity.
	 */
	private Integer[] hostModeOptions;

	/**
	 * Overrides the base class accessor, so code that holds only a DatabaseEntity reaches this
	 * field through it.
	 */
	@Override
	public long getUk() {
		return uk;
	}

	@Override
	public void setUk(long uk) {
		this.uk = uk;
	}

	public long getPortUk() {
		return portUk;
	}

	public void setPortUk(long portUk) {
		this.portUk = portUk;
	}

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}

	public String getHostGroupId() {
		return hostGroupId;
	}

	public void setHostGroupId(String hostGroupId) {
		this.hostGroupId = hostGroupId;
	}

	public String getPortId() {
		return portId;
	}

	public void setPortId(String portId) {
		this.portId = portId;
	}

	public Integer getHostGroupNumber() {
		return hostGroupNumber;
	}

	public void setHostGroupNumber(Integer hostGroupNumber) {
		this.hostGroupNumber = hostGroupNumber;
	}

	public String getHostGroupName() {
		return hostGroupName;
	}

	public void setHostGroupName(String hostGroupName) {
		this.hostGroupName = hostGroupName;
	}

	public String getIscsiName() {
		return iscsiName;
	}

	public void setIscsiName(String iscsiName) {
		this.iscsiName = iscsiName;
	}

	public String getAuthenticationMode() {
		return authenticationMode;
	}

	public void setAuthenticationMode(String authenticationMode) {
		this.authenticationMode = authenticationMode;
	}

	public String getIscsiTargetDirection() {
		return iscsiTargetDirection;
	}

	public void setIscsiTargetDirection(String iscsiTargetDirection) {
		this.iscsiTargetDirection = iscsiTargetDirection;
	}

	public String getHostMode() {
		return hostMode;
	}

	public void setHostMode(String hostMode) {
		this.hostMode = hostMode;
	}

	public Integer[] getHostModeOptions() {
		return hostModeOptions;
	}

	public void setHostModeOptions(Integer[] hostModeOptions) {
		this.hostModeOptions = hostModeOptions;
	}

	@Override
	public HostGroupEntity clone() {
		return (HostGroupEntity) super.clone();
	}

	@Override
	public String toString() {
		// reflectionToString lists the fields through reflection, so a field added later appears
		// in the output without a change here.
		return ToStringBuilder.reflectionToString(this);
	}
}
