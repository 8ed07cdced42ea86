package com.elbelio.hscs.focus.rip.search.db.object.lun;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.rest.model.v1.Lun;
import com.elbelio.hscs.focus.rip.search.db.model.LunEntity;

/**
 * Makes the LU path records of the search database from LUN models.
 */
public class LunEntityUtil {

	private LunEntityUtil() {
	}

	/**
	 * @param storage storage of the resource
	 * @param lun model read from the storage
	 * @return the record, without uk and without the uks of its LDEV and host group
	 */
	public static LunEntity lunToLunEntity(StorageEntity storage, Lun lun) {
		// Only the storage, the LUN ID and the LUN are copied. The uks of the LDEV and the host
		// group are for the caller to set.
		LunEntity entity = new LunEntity();
		entity.setStorageDeviceId(storage.getDevId());
		entity.setLunId(lun.getLunId());
		entity.setLun(lun.getLun());
		return entity;
	}
}
