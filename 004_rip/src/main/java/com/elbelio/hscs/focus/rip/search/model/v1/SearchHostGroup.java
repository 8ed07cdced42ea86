/*
 * Holds one host group row of the host-groups view as getter and setter pairs over nullable
 * fields.
 */
package com.elbelio.hscs.focus.rip.search.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

/**
 * A host group (or iSCSI target) as the host-groups view returns it.
 */
public class SearchHostGroup extends BodyRootModelBase {

	/**
	 * Tells which storage the row came from, since one search can return rows of several target
	 * storages.
	 */
	private String storageDeviceId;
	private String hostGroupId;
	private String portId;
	/**
	 * Boxed Integer, so an absent number stays null instead of becoming 0.
	 */
	private Integer hostGroupNumber;
	private String hostGroupName;
	private String iscsiName;
	private String authenticationMode;
	private String iscsiTargetDirection;
	private String hostMode;
	/**
	 * The setter keeps the caller's array itself and the getter returns that same reference, so
	 * edits made through either side show in this model; null when unset.
	 */
	private Integer[] hostModeOptions;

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
}
