/*
 * Carries one LU path row of the lun-paths view: the storage device id, the LU path id and the LU
 * number.
 */
package com.elbelio.hscs.focus.rip.search.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

/**
 * A LU path as the lun-paths view returns it.
 */
public class SearchLun extends BodyRootModelBase {

	private String storageDeviceId;
	private String lunId;
	/**
	 * Boxed Integer, so an unset LU number stays null rather than 0.
	 */
	private Integer lun;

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
}
