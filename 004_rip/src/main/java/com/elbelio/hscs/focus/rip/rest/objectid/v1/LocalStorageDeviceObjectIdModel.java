/*
 * Holds one object-id key, the storage device id, as the first and only ObjectIdMapKey; no
 * validation annotation is placed on it.
 */
package com.elbelio.hscs.focus.rip.rest.objectid.v1;

import com.elbelio.hscs.focus.rip.rest.base.map.ObjectIdMapKey;
import com.elbelio.hscs.focus.rip.fw.rest.model.ObjectIdModelBase;

public class LocalStorageDeviceObjectIdModel extends ObjectIdModelBase {

	@ObjectIdMapKey(order = 1)
	private String storageDeviceId;

	public String getStorageDeviceId() {
		return storageDeviceId;
	}

	public void setStorageDeviceId(String storageDeviceId) {
		this.storageDeviceId = storageDeviceId;
	}
}
