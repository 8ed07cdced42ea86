package com.elbelio.hscs.focus.rip.search.db.model;

import com.elbelio.hscs.focus.rip.fw.db.base.DatabaseEntity;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A LU path (LUN) of a host group, as the search database keeps it; ldevUk and hostGroupUk are the uks of its LDEV and host group records (-1 when they are not stored).
 */
public class LunEntity extends DatabaseEntity {

	private long uk;
	/**
	 * A long, not a Long, so a missing link is -1 and never null. Code that follows ldevUk or
	 * hostGroupUk must check for -1.
	 */
	private long ldevUk;
	private long hostGroupUk;
	private String storageDeviceId;
	private String lunId;
	/**
	 * Boxed, so an unset LUN is null, unlike the two links above.
	 */
	private Integer lun;

	@Override
	public long getUk() {
		return uk;
	}

	@Override
	public void setUk(long uk) {
		this.uk = uk;
	}

	public long getLdevUk() {
		return ldevUk;
	}

	public void setLdevUk(long ldevUk) {
		this.ldevUk = ldevUk;
	}

	public long getHostGroupUk() {
		return hostGroupUk;
	}

	public void setHostGroupUk(long hostGroupUk) {
		this.hostGroupUk = hostGroupUk;
	}

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}

	public String getLunId() {
		return lunId;
	}

	public void setLunId(String lunId) {
		this.lunId = lunId;
	}

	public Integer getLun() {
		return lun;
	}

	public void setLun(Integer lun) {
		this.lun = lun;
	}

	@Override
	public LunEntity clone() {
		// The covariant return type lets callers get a LunEntity without casting.
		return (LunEntity) super.clone();
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
