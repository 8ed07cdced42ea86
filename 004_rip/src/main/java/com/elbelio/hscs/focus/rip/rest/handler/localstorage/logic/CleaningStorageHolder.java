package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the storages whose information is being removed after their deletion: registering one
 * starts a LocalStorageCleaner for it on a background thread, and the cleaner unregisters it when
 * done. Requests on a storage that is being cleaned are refused.
 */
public final class CleaningStorageHolder {

	/** Device IDs of the storages being cleaned */
	private static final Set<String> cleaningStorages = ConcurrentHashMap.<String> newKeySet();

	private static ExecutorService executor;

	private CleaningStorageHolder() {
	}

	/**
	 * Marks the storage as being cleaned and starts its cleaning.
	 *
	 * @param rip RIP context
	 * @param storage the deleted storage
	 */
	public static synchronized void registerCleaningStorage(RipManagerContext rip, StorageEntity storage) {
		// The storage is marked before its cleaner is queued, so requests on it are refused from
		// registration on.
		cleaningStorages.add(storage.getDevId());
		// Created lazily, and again after close, so a registration after close starts a fresh
		// pool.
		if (executor == null) {
			executor = Executors.newCachedThreadPool(new DaemonThreadFactory());
		}
		executor.execute(new LocalStorageCleaner(rip, storage));
	}

	/**
	 * Marks the storage as no longer being cleaned.
	 *
	 * @param storage the storage
	 */
	public static void unregisterCleaningStorage(StorageEntity storage) {
		cleaningStorages.remove(storage.getDevId());
	}

	/**
	 * @param storage the storage
	 * @return true while the storage is being cleaned
	 */
	public static boolean isCleaningStorage(StorageEntity storage) {
		// A null storage is never reported as being cleaned.
		return storage != null && cleaningStorages.contains(storage.getDevId());
	}

	/**
	 * Stops the cleanings still running (at server stop).
	 */
	public static synchronized void close() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		// Cleared so that no storage stays refused once its cleaning is interrupted.
		cleaningStorages.clear();
	}
}
