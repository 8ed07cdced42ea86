package com.elbelio.hscs.focus.rip.rest.temporaryinformation;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds storages either in the storage information held under a substitution ID (see
 * {@link TemporaryInformationController}) or, when nothing is held under it, in this server's
 * database.
 */
public final class TemporaryInformationSwitchAccessUtils {

	private TemporaryInformationSwitchAccessUtils() {
	}

	/**
	 * @return the first storage with the device ID, or null if there is none
	 */
	public static StorageEntity findFirstFromStorageDevId(RipManagerContext rip, String storageDevId,
			Long substitutionId) throws DbException {
		List<StorageEntity> held = TemporaryInformationController.getInstance().getStorages(substitutionId);
		// A held list decides the answer alone, even when it is empty. An empty held list gives
		// null without reading the database.
		if (held != null) {
			for (StorageEntity storage : held) {
				// A held storage with a null device ID throws here. A null storageDevId matches
				// none.
				if (storage.getDevId().equals(storageDevId)) {
					return storage;
				}
			}
			return null;
		}
		// The accessor is closed when the method returns, and also when it throws DbException.
		try (EntityAccessor<StorageEntity> accessor = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
			return accessor.findFirst("where dev_id = ?", storageDevId);
		}
	}

	/**
	 * @return the storage with the device ID, or null if there is none
	 */
	public static StorageEntity findStorageByDevId(RipManagerContext rip, String storageDevId,
			Long substitutionId) throws DbException {
		return findFirstFromStorageDevId(rip, storageDevId, substitutionId);
	}

	/**
	 * @return every storage but the one with the device ID
	 */
	public static List<StorageEntity> findStorageExceptSelfDevId(RipManagerContext rip, String selfStorageDevId,
			Long substitutionId) throws DbException {
		List<StorageEntity> held = TemporaryInformationController.getInstance().getStorages(substitutionId);
		// Only the held list is used here, as in findFirstFromStorageDevId. An empty one gives an
		// empty, modifiable list.
		if (held != null) {
			List<StorageEntity> others = new ArrayList<StorageEntity>();
			for (StorageEntity storage : held) {
				// A null selfStorageDevId excludes nothing from the held list.
				if (!storage.getDevId().equals(selfStorageDevId)) {
					others.add(storage);
				}
			}
			return others;
		}
		try (EntityAccessor<StorageEntity> accessor = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
			return accessor.find("where dev_id <> ?", selfStorageDevId);
		}
	}
}
