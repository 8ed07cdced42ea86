package com.elbelio.hscs.focus.rip.rest.periodic.process.storage;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

/**
 * A process that runs periodically for one storage (such as the lock status monitor) and that
 * PeriodicProcessController keeps, updates and stops with the storage.
 */
public interface IStoragePeriodicProcess {

	/**
	 * @return the storage the process works on
	 */
	public StorageEntity getStorage();

	/**
	 * Gives the process the storage's updated entity.
	 *
	 * @param storage the storage
	 */
	public void setStorage(StorageEntity storage);

	/**
	 * @return true while the process is running
	 */
	public boolean isThreadAlive();

	/**
	 * Interrupts a running process.
	 */
	public void interruptThread();
}
