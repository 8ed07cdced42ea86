/*
 * Carries one host WWN row of the host-wwn-paths view: the owning storage's device id, the WWN row
 * id and its nickname, as nullable strings with plain accessors.
 */
package com.elbelio.hscs.focus.rip.search.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

/**
 * A host WWN of a host group as the host-wwn-paths view returns it.
 */
public class SearchHostWwn extends BodyRootModelBase {

	private String storageDeviceId;
	private String hostWwnId;
	private String wwnNickname;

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
}
