/*
 * Carries one host iSCSI row of the host-iscsi-paths view: the owning storage's device id, the row
 * id, the iSCSI name and its nickname, all nullable strings with plain accessors.
 */
package com.elbelio.hscs.focus.rip.search.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

/**
 * An iSCSI name of a host of an iSCSI target as the host-iscsi-paths view returns it.
 */
public class SearchHostIscsi extends BodyRootModelBase {

	private String storageDeviceId;
	private String hostIscsiId;
	private String iscsiName;
	private String iscsiNickname;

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

	public String getIscsiName() {
		return iscsiName;
	}

	public void setIscsiName(String iscsiName) {
		this.iscsiName = iscsiName;
	}

	public String getIscsiNickname() {
		return iscsiNickname;
	}

	public void setIscsiNickname(String iscsiNickname) {
		this.iscsiNickname = iscsiNickname;
	}
}
