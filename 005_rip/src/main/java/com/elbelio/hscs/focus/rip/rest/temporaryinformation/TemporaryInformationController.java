package com.elbelio.hscs.focus.rip.rest.temporaryinformation;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds, for the length of one request, storage information that another REST server sent under a
 * relational entity ID (the substitution ID). While it is held, lookups with that ID read it in
 * place of this server's database; the request removes it when it ends.
 */
public final class TemporaryInformationController {

	private static final TemporaryInformationController INSTANCE = new TemporaryInformationController();

	/** storages by substitution ID */
	private final Map<Long, List<StorageEntity>> storagesById = new ConcurrentHashMap<Long, List<StorageEntity>>();

	private TemporaryInformationController() {
	}

	public static TemporaryInformationController getInstance() {
		return INSTANCE;
	}

	/**
	 * Holds the storages sent under a substitution ID, replacing any held before.
	 */
	public void putInfo(Long substitutionId, List<StorageEntity> storages) {
		// The list is copied and wrapped read-only. Later changes to the caller's list are not
		// seen, and readers cannot change what is held. A null list throws here.
		storagesById.put(substitutionId, Collections.unmodifiableList(new ArrayList<StorageEntity>(storages)));
	}

	/**
	 * @return the storages held under the substitution ID, or null if none are (a null ID holds none)
	 */
	public List<StorageEntity> getStorages(Long substitutionId) {
		// ConcurrentHashMap.get throws on a null key, so null is answered here instead.
		if (substitutionId == null) {
			return null;
		}
		return storagesById.get(substitutionId);
	}

	/**
	 * Drops what is held under the substitution ID; a null ID or one holding nothing is ignored.
	 */
	public void removeInfo(Long substitutionId) {
		// Checked for the same reason as in getStorages: ConcurrentHashMap.remove throws on a null
		// key.
		if (substitutionId != null) {
			storagesById.remove(substitutionId);
		}
	}
}
