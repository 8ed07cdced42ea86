package com.elbelio.hscs.focus.rip.search.db.object.wwn;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.search.db.model.HostWwnEntity;

/**
 * Makes the host WWN records of the search database from host WWN models.
 */
public class HostWwnEntityUtil {

	private HostWwnEntityUtil() {
	}

	/**
	 * @param storage storage of the resource
	 * @param hbaWwn model read from the storage
	 * @return the record, without uk and without the uks of its host group and WWN
	 */
	public static HostWwnEntity hbaWwnToHbaWwnEntity(StorageEntity storage, HbaWwn hbaWwn) {
		// Only the ID and the nickname are copied. The WWN itself is not set here; the caller sets
		// the uks of the host group and the WWN.
		HostWwnEntity entity = new HostWwnEntity();
		entity.setStorageDeviceId(storage.getDevId());
		entity.setHostWwnId(hbaWwn.getHostWwnId());
		entity.setWwnNickname(hbaWwn.getWwnNickname());
		return entity;
	}
}
