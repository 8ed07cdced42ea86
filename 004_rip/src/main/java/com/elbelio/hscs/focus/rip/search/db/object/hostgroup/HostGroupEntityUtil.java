package com.elbelio.hscs.focus.rip.search.db.object.hostgroup;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.rest.model.v1.HostGroup;
import com.elbelio.hscs.focus.rip.search.db.model.HostGroupEntity;

/**
 * Makes the host group records of the search database from host group models.
 */
public class HostGroupEntityUtil {

	private HostGroupEntityUtil() {
	}

	/**
	 * @param storage storage of the resource
	 * @param hostGroup model read from the storage
	 * @return the record, without uk and without the uk of its port
	 */
	public static HostGroupEntity hostGroupToHostGroupEntity(StorageEntity storage, HostGroup hostGroup) {
		// Fields are copied one to one. Setting uk and the uk of the port is left to the caller.
		HostGroupEntity entity = new HostGroupEntity();
		// The device ID comes from the storage the model was read from, not from the model.
		entity.setStorageDeviceId(storage.getDevId());
		entity.setHostGroupId(hostGroup.getHostGroupId());
		entity.setPortId(hostGroup.getPortId());
		entity.setHostGroupNumber(hostGroup.getHostGroupNumber());
		entity.setHostGroupName(hostGroup.getHostGroupName());
		entity.setIscsiName(hostGroup.getIscsiName());
		entity.setAuthenticationMode(hostGroup.getAuthenticationMode());
		entity.setIscsiTargetDirection(hostGroup.getIscsiTargetDirection());
		entity.setHostMode(hostGroup.getHostMode());
		entity.setHostModeOptions(hostGroup.getHostModeOptions());
		return entity;
	}
}
