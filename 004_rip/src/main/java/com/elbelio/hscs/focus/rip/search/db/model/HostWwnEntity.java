/*
 * Holds one row of the host WWN table as plain getters and setters. The row ties a host group
 * record to a WWN record by their uks and adds the storage id, an id and a nickname.
 */
package com.elbelio.hscs.focus.rip.search.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A host WWN registered to a host group, as the search database keeps it; hostGroupUk and wwnUk are the uks of its host group and WWN records.
 */
public class HostWwnEntity extends DatabaseEntity {

	private long uk;
	private long hostGroupUk;
	/**
	 * Points at the shared WwnEntity row; the WWN text itself is not kept here, so each WWN string
	 * is stored once for every storage.
	 */
	private long wwnUk;
	private String storageDeviceId;
	private String hostWwnId;
	private String wwnNickname;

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

	public long getWwnUk() {
		return wwnUk;
	}

	public void setWwnUk(long wwnUk) {
		this.wwnUk = wwnUk;
	}

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}

	public String getHostWwnId() {
		return hostWwnId;
	}

	public void setHostWwnId(String hostWwnId) {
		this.hostWwnId = hostWwnId;
	}

	public String getWwnNickname() {
		return wwnNickname;
	}

	public void setWwnNickname(String wwnNickname) {
		this.wwnNickname = wwnNickname;
	}

	@Override
	public HostWwnEntity clone() {
		return (HostWwnEntity) super.clone();
	}

	@Override
	public String toString() {
		// Lists every field by reflection, so a new field shows up here with no change.
		return ToStringBuilder.reflectionToString(this);
	}
}
