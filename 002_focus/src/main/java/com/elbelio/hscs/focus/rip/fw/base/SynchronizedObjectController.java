package com.elbelio.hscs.focus.rip.fw.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one lock object per key, so that work on the same key (a device, a user...) is
 * serialized while work on other keys runs in parallel.
 * <p>
 * Each {@link #getSyncObject(Object)} counts one user of the key; {@link #releaseSyncObject(Object)}
 * gives it back, and the object is forgotten when its last user has released it.
 * </p>
 */
public class SynchronizedObjectController {

	/**
	 * A plain HashMap, guarded by the synchronized methods of this controller.
	 */
	private final Map<Object, SynchronizedObject> syncObjects = new HashMap<Object, SynchronizedObject>();

	/**
	 * Gets the lock object of a key.
	 *
	 * @param key key to serialize on
	 * @return the object to synchronize on; the same instance for equal keys until all users
	 *         released it
	 */
	public synchronized Object getSyncObject(Object key) {
		SynchronizedObject syncObject = syncObjects.get(key);
		if (syncObject == null) {
			syncObject = new SynchronizedObject();
			syncObjects.put(key, syncObject);
		}
		// The count is raised in the same synchronized section, so a release in between cannot
		// drop the object.
		syncObject.incrementAccessCount();
		return syncObject;
	}

	/**
	 * Releases the lock object of a key.
	 *
	 * @param key key given to getSyncObject
	 */
	public synchronized void releaseSyncObject(Object key) {
		SynchronizedObject syncObject = syncObjects.get(key);
		if (syncObject == null) {
			// A key that is unknown or already fully released is ignored.
			return;
		}
		if (syncObject.decrementAccessCount() == 0) {
			// Removed at zero so the map does not keep every key ever used. Each get needs exactly
			// one release, or the entry stays.
			syncObjects.remove(key);
		}
	}
}
