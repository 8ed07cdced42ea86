/*
 * Holds one row of the table that links a host's iSCSI name to an iSCSI target, as plain getters
 * and setters. HostIscsiEntityRegister fills it from a RAID Manager report, points it at its host
 * group record through hostGroupUk, and uses hostIscsiId to pair it with the stored row.
 */
package com.elbelio.hscs.focus.rip.search.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An iSCSI name of a host registered to an iSCSI target, as the search database keeps it; hostGroupUk is the uk of its host group record.
 */
public class HostIscsiEntity extends DatabaseEntity {

	/**
	 * Record key; getUk and setUk override DatabaseEntity, so the shared register code can read
	 * and set it.
	 */
	private long uk;
	private long hostGroupUk;
	private String iscsiName;
	private String storageDeviceId;
	/**
	 * The match key the register uses, so it must stay the same for the same name and target
	 * across refreshes.
	 */
	private String hostIscsiId;
	private String iscsiNickname;

	@Override
	public long getUk() {
		return uk;
	}

	@Override
	public void setUk(long uk) {
		this.uk = uk;
	}

	public long getHostGroupUk() {
		return hostGroupUk;
	}

	public void setHostGroupUk(long hostGroupUk) {
		this.hostGroupUk = hostGroupUk;
	}

	public String getIscsiName() {
		return iscsiName;
	}

	public void setIscsiName(String iscsiName) {
		this.iscsiName = iscsiName;
	}

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}

	public String getHostIscsiId() {
		return hostIscsiId;
	}

	public void setHostIscsiId(String hostIscsiId) {
		this.hostIscsiId = hostIscsiId;
	}

	public String getIscsiNickname() {
		return iscsiNickname;
	}

	public void setIscsiNickname(String iscsiNickname) {
		this.iscsiNickname = iscsiNickname;
	}

	@Override
	public HostIscsiEntity clone() {
		return (HostIscsiEntity) super.clone();
	}

	@Override
	public String toString() {
		// Lists every field by reflection, so a new field shows up here with no change.
		return ToStringBuilder.reflectionToString(this);
	}
}
