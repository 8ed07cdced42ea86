package com.elbelio.hscs.focus.rip.rest.periodic.process;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.periodic.process.storage.IStoragePeriodicProcess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Keeps the periodic processes of each storage (by device ID): starts them when a storage is
 * registered or at server start, hands them the storage's updated entity, and stops them when the
 * storage is removed or the server stops. There is one controller, created at server start.
 */
public class PeriodicProcessController {

	private static final ICommonLogger logger = CommonLoggerFactory.getLogger(PeriodicProcessController.class);

	/**
	 * Set once under the class lock and read under the same lock, so getInstance sees it from any
	 * thread.
	 */
	private static PeriodicProcessController instance;

	/** Periodic processes by storage device ID */
	private final Map<String, List<Entry>> processes = new LinkedHashMap<String, List<Entry>>();

	/** One registered process with the scheduler that runs it */
	private static class Entry {
		private final String name;
		private final ScheduledExecutorService scheduler;
		private final IStoragePeriodicProcess process;

		Entry(String name, ScheduledExecutorService scheduler, IStoragePeriodicProcess process) {
			this.name = name;
			this.scheduler = scheduler;
			this.process = process;
		}
	}

	private PeriodicProcessController() {
	}

	/**
	 * Creates the controller (once; later calls return the same one).
	 *
	 * @return the controller
	 */
	public static synchronized PeriodicProcessController createPeriodicProcessController() {
		if (instance == null) {
			instance = new PeriodicProcessController();
		}
		return instance;
	}

	/**
	 * @return the controller, or null before createPeriodicProcessController
	 */
	public static synchronized PeriodicProcessController getInstance() {
		return instance;
	}

	/**
	 * Starts the periodic processes of every storage that the database holds.
	 *
	 * @param rip RIP context
	 * @throws RipException when the storages cannot be read
	 */
	public void startAllStorageProcess(RipManagerContext rip) throws RipException {
		List<StorageEntity> storages;
		// The accessor is closed before any process starts, so no database accessor stays open
		// while storages are registered.
		try (EntityAccessor<StorageEntity> accessor = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
			storages = accessor.find();
		}
		for (StorageEntity storage : storages) {
			startStorageProcess(rip, storage);
		}
	}

	/**
	 * Starts the periodic processes of one storage (the lock status monitor); a storage whose
	 * processes run already keeps them.
	 *
	 * @param rip RIP context
	 * @param storage the storage
	 */
	public void startStorageProcess(RipManagerContext rip, StorageEntity storage) {
		synchronized (processes) {
			// A storage counts as started once any process is registered under its device ID.
			// Processes are added through registerStorageProcess.
			if (processes.containsKey(storage.getDevId())) {
				return;
			}
		}
		LockController.getInstance().registerRegularProcess(rip, storage);
	}

	/**
	 * Adds a process that a scheduler runs for the process's storage.
	 *
	 * @param name name of the process (for the log)
	 * @param scheduler the scheduler that runs it
	 * @param process the process
	 */
	public void registerStorageProcess(String name, ScheduledExecutorService scheduler,
			IStoragePeriodicProcess process) {
		// The key comes from the process's own storage, so the storage must be set before
		// registering.
		String devId = process.getStorage().getDevId();
		synchronized (processes) {
			List<Entry> list = processes.get(devId);
			// The first process of a storage creates its list. Duplicates are not checked, so each
			// call adds an entry.
			if (list == null) {
				list = new ArrayList<Entry>();
				processes.put(devId, list);
			}
			list.add(new Entry(name, scheduler, process));
		}
		logger.debugFormat("registerStorageProcess: name=%s, devId=%s", name, devId);
	}

	/**
	 * Gives every process of the storage its updated entity.
	 *
	 * @param storage the storage's updated entity
	 */
	public void updateAllStorageProcess(StorageEntity storage) {
		synchronized (processes) {
			List<Entry> list = processes.get(storage.getDevId());
			if (list != null) {
				for (Entry entry : list) {
					// Entries keep their schedulers. Only the entity each process works on is
					// replaced.
					entry.process.setStorage(storage);
				}
			}
		}
	}

	/**
	 * Stops and forgets the processes of one storage.
	 *
	 * @param devId device ID of the storage
	 */
	public void stopStorageProcess(String devId) {
		List<Entry> list;
		synchronized (processes) {
			// Removed under the lock but stopped outside it, so slow shutdowns do not block
			// registration or updates for other storages.
			list = processes.remove(devId);
		}
		stop(list);
	}

	/**
	 * Stops and forgets the processes of every storage.
	 */
	public void stopAllStorageProcess() {
		// Entries are copied and the map is cleared in one locked step, then everything is stopped
		// outside the lock.
		List<Entry> list = new ArrayList<Entry>();
		synchronized (processes) {
			for (List<Entry> entries : processes.values()) {
				list.addAll(entries);
			}
			processes.clear();
		}
		stop(list);
	}

	private void stop(List<Entry> list) {
		// Null when the device ID had no processes.
		if (list == null) {
			return;
		}
		for (Entry entry : list) {
			// shutdownNow cancels queued runs and interrupts the scheduler's running task. The
			// process's own thread is interrupted separately below.
			entry.scheduler.shutdownNow();
			if (entry.process.isThreadAlive()) {
				entry.process.interruptThread();
			}
			// The device ID is read from the process, so the entity last given by
			// updateAllStorageProcess is what gets logged.
			logger.debugFormat("stop: name=%s, devId=%s", entry.name, entry.process.getStorage().getDevId());
		}
	}
}
