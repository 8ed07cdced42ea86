/*
 * Manages the lifecycle of local-pair instances held in a LocalPairInstancePool.
 * getLocalPairInstance first stops the stale instances of the copy group, then reuses a free
 * matching instance or starts a new one, evicting the least recently used unused instance when the
 * pool has reached the configured size. stopLocalPairInstance stops selected instances of a
 * storage or copy group and reports how many matching ones remain, while reserveInstances and
 * existsReservedInstance mark and query reservations. After finalizeLocalPairInstances runs, every
 * method that calls isReady throws. Stop failures are collected per RAID manager instance and then
 * either logged or rethrown as ProcessInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.localpair;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.InstanceParticularConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.base.InstanceStopper;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.enums.InstanceReservationStatus;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class LocalPairPoolController {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalPairPoolController.class);
	private LocalPairInstancePool instancePool = new LocalPairInstancePool();

	private RaidManagerContext context;
	private InstanceParticularConf instanceConf;
	/**
	 * Read once from the environment in the constructor; startLocalPairInstance evicts when the
	 * pool size reaches this value.
	 */
	private int maxLocalPairCacheSize;
	/**
	 * Set by finalizeLocalPairInstances and never cleared, so afterwards isReady rejects every
	 * call that checks it.
	 */
	private boolean isStartFinalize = false;

	public LocalPairPoolController(RaidManagerContext context, InstanceParticularConf instanceConf) throws RipException {
		this.context = context;
		this.instanceConf = instanceConf;
		this.maxLocalPairCacheSize = context.getEnv().getInstanceForLocalCopy();
	}

	/**
	 * Only stamps the label; the stale instances are stopped later by refreshInstances, on the
	 * next getLocalPairInstance for that copy group.
	 */
	public void updateInstance(StorageEntity storage, String copyGroupName) {
		instancePool.updateLabelTime(storage, copyGroupName);
	}

	/**
	 * A null copyGroupName widens the scope to all copy groups of the storage. Failures are only
	 * logged. The return value comes from getStillRunningInstanceCount: with unUsedOnly and
	 * RESERVED, and three reserved instances of which one is used, two are stopped and 1 is
	 * returned.
	 */
	public int stopLocalPairInstance(long storageUk, boolean unUsedOnly, InstanceReservationStatus reservationStatus,
			String copyGroupName) throws RipException {
		isReady();

		List<LocalPairInstance> storageInstanceList = null;
		if (copyGroupName == null) {
			storageInstanceList = instancePool.getStorageInstance(storageUk);
		} else {
			storageInstanceList = instancePool.getCopyGroupInstance(storageUk, copyGroupName);
		}

		List<LocalPairInstance> deleteInstanceList = new ArrayList<LocalPairInstance>();
		for (LocalPairInstance instance : storageInstanceList) {
			if (canStopInstance(instance, unUsedOnly, reservationStatus)) {
				deleteInstanceList.add(instance);
			}
		}

		// stop and remove instance from pool
		List<Throwable> allFailedList = new ArrayList<Throwable>();
		for (LocalPairInstance instance : deleteInstanceList) {
			List<Throwable> failed = stopInstance(instance);
			// Removed even when failed is non-empty, so a failed stop leaves no pool entry behind.
			instancePool.removeInstance(instance.getAuthentication().getStorage(), instance);

			allFailedList.addAll(failed);
		}

		outputErrorList(allFailedList);

		return getStillRunningInstanceCount(storageUk, copyGroupName, unUsedOnly, reservationStatus);
	}

	/**
	 * With unUsedOnly false, every instance qualifies regardless of use or reservation; otherwise
	 * used instances are excluded and the reservation status filters the rest.
	 */
	private boolean canStopInstance(LocalPairInstance instance, boolean unUsedOnly,
			InstanceReservationStatus reservationStatus) {
		if (!unUsedOnly) { // not unused, all can stop
			return true;
		}

		if (instance.isUsed()) { // must be not used
			return false;
		}

		switch (reservationStatus) {
		case RESERVED: // Should be reserved for use
			if (instance.isReserved()) {
				return true;
			}
			break;

		case UNRESERVED: // should be reserved for use does not
			if (!instance.isReserved()) {
				return true;
			}
			break;

		case ALL: // Whether reserved for use can stop
			return true;

		default: // invalid state
			throw Assert.fail();
		}

		return false;
	}

	/**
	 * Counts the instances still in the same scope under the same filter, except that use is
	 * ignored: with unUsedOnly set, the count includes used instances whose reservation state
	 * matches.
	 */
	private int getStillRunningInstanceCount(long storageUk, String copyGroupName, boolean unUsedOnly,
			InstanceReservationStatus reservationStatus) {
		int instanceCount = 0;

		List<LocalPairInstance> storageInstanceList;
		if (copyGroupName == null) {
			storageInstanceList = instancePool.getStorageInstance(storageUk);
		} else {
			storageInstanceList = instancePool.getCopyGroupInstance(storageUk, copyGroupName);
		}

		if (!unUsedOnly) {
			return storageInstanceList.size();
		}

		if (reservationStatus == InstanceReservationStatus.ALL) {
			return storageInstanceList.size();
		}

		boolean isReserved;
		if (reservationStatus == InstanceReservationStatus.RESERVED) {
			isReserved = true;
		} else if (reservationStatus == InstanceReservationStatus.UNRESERVED) {
			isReserved = false;
		} else {
			throw Assert.fail();
		}

		for (LocalPairInstance instance : storageInstanceList) {
			if (instance.isReserved() == isReserved) {
				instanceCount++;
			}
		}

		return instanceCount;
	}

	/**
	 * Not synchronized itself; only startLocalPairInstance locks the controller, so the refresh
	 * and the lookup each run under the pool's lock one call at a time.
	 */
	public LocalPairInstance getLocalPairInstance(StorageEntity storage, LocalPairInstanceDef localPair)
			throws RipException {
		isReady();

		refreshInstances(storage.getUk(), localPair.getCopyGroupName());

		LocalPairInstance instance = instancePool.getAvailableInstance(storage.getUk(), localPair);
		if (instance != null) {
			return instance;
		}

		// Reached when no free, current instance matches the definition.
		return startLocalPairInstance(storage, localPair);
	}

	public void reserveInstances(StorageEntity storage) throws RipException {
		isReady();

		List<LocalPairInstance> instanceList = instancePool.getStorageInstance(storage.getUk());
		for (LocalPairInstance instance : instanceList) {
			instance.reserve();
		}
	}

	public boolean existsReservedInstance(StorageEntity storage) {
		List<LocalPairInstance> instanceList = instancePool.getStorageInstance(storage.getUk());
		for (LocalPairInstance instance : instanceList) {
			if (instance.isReserved()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Stops every pooled instance but leaves them in the pool, and gathers all failures before
	 * throwing a single ProcessInvocationException. It does not call isReady, so it can run again
	 * after the flag is set.
	 */
	public void finalizeLocalPairInstances() throws ProcessInvocationException {
		final String METHOD_NAME = "finalizeLocalPairInstances";

		isStartFinalize = true;

		List<Throwable> allFailedList = new ArrayList<Throwable>();
		for (LocalPairInstance instance : instancePool.getAllInstance()) {
			List<Throwable> failed = stopInstance(instance);
			allFailedList.addAll(failed);
		}

		if (!allFailedList.isEmpty()) {
			LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
			logger.put(METHOD_NAME, trcMsg);

			LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
			throw new ProcessInvocationException(msg, null, allFailedList);
		}
	}

	/**
	 * Synchronized on the controller so that concurrent starts check the size limit one at a time.
	 * Eviction frees at most one slot; if every instance is used, nothing is evicted and the new
	 * instance is started anyway.
	 */
	private synchronized LocalPairInstance startLocalPairInstance(StorageEntity storage, LocalPairInstanceDef localPair)
			throws RipException {
		int instanceCount = instancePool.getAllInstance().size();
		if (instanceCount >= maxLocalPairCacheSize) {
			stopInstance();
		}

		LocalPairInstanceStarter startInstance = new LocalPairInstanceStarter(context, instanceConf, storage,
				instancePool, localPair);
		LocalPairInstance instance = startInstance.execute();

		return instance;
	}

	private void stopInstance() throws ProcessInvocationException {
		final String METHOD_NAME = "stopInstance";

		// get first instance
		List<LocalPairInstance> instanceList = instancePool.getAllInstance();
		if (instanceList.size() == 0) {
			return;
		}
		// least recently used instance first
		Collections.sort(instanceList, new Comparator<LocalPairInstance>() {
			@Override
			public int compare(LocalPairInstance o1, LocalPairInstance o2) {
				return Long.compare(o1.getLastUsedTime(), o2.getLastUsedTime());
			}
		});
		// After the sort by last used time ascending, the first instance not in use is chosen:
		// with times 50 (used), 80 and 120, the one at 80 is picked.
		LocalPairInstance instance = null;
		for (LocalPairInstance candidate : instanceList) {
			if (!candidate.isUsed()) { // in-use instances are not evicted
				instance = candidate;
				break;
			}
		}
		if (instance == null) {
			return;
		}

		List<Throwable> failed = stopInstance(instance);
		// Removed before the failure check, so a failed stop still frees its slot.
		instancePool.removeInstance(instance.getAuthentication().getStorage(), instance);

		if (!failed.isEmpty()) {
			LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
			logger.put(METHOD_NAME, trcMsg);

			LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
			throw new ProcessInvocationException(msg, null, failed);
		}
	}

	/**
	 * Stops instances of the copy group created before the label's update time, skipping used or
	 * reserved ones: with updateTime 1000, an unused, unreserved instance created at 900 is
	 * stopped and one created at 1000 is kept. Failures are only logged.
	 */
	private void refreshInstances(long storageUk, String copyGroupName) {
		// get update time
		long updateTime = instancePool.getUpdatedLabelTime(storageUk, copyGroupName);
		if (updateTime == -1l) { // illegal value
			return;
		}

		// get instances for each pair
		List<LocalPairInstance> storageInstanceList = instancePool.getCopyGroupInstance(storageUk, copyGroupName);

		// clean caches of old update time
		List<LocalPairInstance> deleteInstanceList = new ArrayList<LocalPairInstance>();
		for (LocalPairInstance instance : storageInstanceList) {
			if (instance.isUsed()) {
				continue;
			}

			if (instance.isReserved()) {
				continue;
			}

			if (updateTime <= instance.getCreateTime()) {
				continue;
			}

			deleteInstanceList.add(instance);
		}

		List<Throwable> allFailedList = new ArrayList<Throwable>();
		for (LocalPairInstance instance : deleteInstanceList) {
			List<Throwable> failed = stopInstance(instance);
			instancePool.removeInstance(instance.getAuthentication().getStorage(), instance);

			allFailedList.addAll(failed);
		}

		outputErrorList(allFailedList);
	}

	/**
	 * Tries every RAID manager instance of the local pair and catches each Throwable, so one
	 * failure does not stop the rest; an empty list means all stops succeeded.
	 */
	private List<Throwable> stopInstance(LocalPairInstance instance) {
		InstanceStopper instanceStopper = new InstanceStopper(context);

		List<Throwable> failed = new ArrayList<Throwable>();
		for (RaidManagerInstance rmInstance : instance.getInstances()) {
			try {
				instanceStopper.execute(rmInstance);
			} catch (Throwable t) {
				failed.add(t);
			}
		}

		return failed;
	}

	private void isReady() throws RipException {
		if (isStartFinalize) {
			LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
			throw new RipException(msg);
		}
	}

	/**
	 * Logs each failure's message and then its stack trace, using TRACE_EXCEPTION for the first
	 * failure and TRACE_EXCEPTION_TRACE for the rest.
	 */
	private void outputErrorList(List<Throwable> failedList) {
		final String METHOD_NAME = "outputErrorList";

		boolean isFirst = true;

		for (Throwable throwable : failedList) {
			LogMsg trcMsg = RipMessage.get().TRACE_MAINTENANCE_ERROR(throwable.getMessage());
			logger.put(METHOD_NAME, trcMsg);

			String stackTrace = ExceptionUtils.getStackTrace(throwable);
			if (isFirst) {
				trcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
				isFirst = false;
			} else {
				trcMsg = RipMessage.get().TRACE_EXCEPTION_TRACE(stackTrace);
			}
			logger.put(METHOD_NAME, trcMsg);
		}
	}
}
