/*
 * Keeps local-pair instances grouped under labels, each label identified by a storage's UK and a
 * copy group name, and every public method is synchronized on the pool. A label must be registered
 * with createLabel before addInstance can place an instance under it. updateLabelTime stamps a
 * label so that instances created before that stamp are no longer handed out by
 * getAvailableInstance. Lookups scan the map entries linearly, comparing storage UK and copy group
 * name, and the list getters return new lists copied from the pooled ones.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.localpair;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang3.StringUtils;

public class LocalPairInstancePool {
	/**
	 * Maps each label to its instances; each list is a synchronized wrapper created in
	 * createLabel.
	 */
	private Map<LocalPairLabel, List<LocalPairInstance>> instancePool = new HashMap<LocalPairLabel, List<LocalPairInstance>>();

	/**
	 * The label for the instance's storage and copy group must already exist; a missing label goes
	 * to Assert.fail instead of being created here.
	 */
	public synchronized void addInstance(StorageEntity storage, LocalPairInstance instance) {
		LocalPairLabel label = getLocalPairLabel(storage.getUk(), instance.getInstanceDef().getCopyGroupName());
		if (label == null) {
			Assert.fail();
		}

		List<LocalPairInstance> instanceList = instancePool.get(label);
		instanceList.add(instance);
	}

	/**
	 * Idempotent: a second call for the same storage UK and copy group keeps the existing label
	 * and its instances untouched.
	 */
	public synchronized void createLabel(StorageEntity storage, String copyGroupName) {
		LocalPairLabel label = getLocalPairLabel(storage.getUk(), copyGroupName);
		// Create the label only if it is not already in the pool
		if (label == null) {
			// Label creation
			label = new LocalPairLabel(storage, copyGroupName);
			// Instance list creation
			List<LocalPairInstance> instanceList = Collections.synchronizedList(new ArrayList<LocalPairInstance>());
			// Hash registration
			instancePool.put(label, instanceList);
		}
	}

	public synchronized void updateLabelTime(StorageEntity storage, String copyGroupName) {
		LocalPairLabel label = getLocalPairLabel(storage.getUk(), copyGroupName);

		if (label != null) {
			// Updated time of setting
			label.setUpdateTime();
		}
	}

	/**
	 * Returns -1 when no label matches, which refreshInstances in the controller reads as nothing
	 * to refresh.
	 */
	public synchronized long getUpdatedLabelTime(long storageUk, String copyGroupName) {
		LocalPairLabel label = getLocalPairLabel(storageUk, copyGroupName);

		if (label == null) {
			return -1l; // illegal value
		}

		return label.getUpdateTime();
	}

	/**
	 * Does nothing when the label is gone; removal from the list relies on the instance's equals.
	 */
	public synchronized void removeInstance(StorageEntity storage, LocalPairInstance instance) {
		LocalPairLabel label = getLocalPairLabel(storage.getUk(), instance.getInstanceDef().getCopyGroupName());
		if (label == null) {
			return;
		}
		List<LocalPairInstance> instanceList = instancePool.get(label);
		instanceList.remove(instance);
	}

	public synchronized LocalPairInstance getAvailableInstance(long storageUk, LocalPairInstanceDef localPair) {
		return findAvailableInstance(storageUk, localPair);
	}

	public synchronized List<LocalPairInstance> getAllInstance() {
		List<LocalPairInstance> allInstanceList = new ArrayList<LocalPairInstance>();
		for (List<LocalPairInstance> instanceList : instancePool.values()) {
			allInstanceList.addAll(instanceList);
		}

		return allInstanceList;
	}

	public synchronized List<LocalPairInstance> getStorageInstance(long storageUk) {
		List<LocalPairInstance> storageInstanceList = new ArrayList<LocalPairInstance>();
		for (Entry<LocalPairLabel, List<LocalPairInstance>> copyGroupEntry : instancePool.entrySet()) {
			long labelStorageUk = copyGroupEntry.getKey().getStorage().getUk();
			if (labelStorageUk == storageUk) {
				storageInstanceList.addAll(copyGroupEntry.getValue());
			}
		}

		return storageInstanceList;
	}

	/**
	 * Returns a copy, so the controller can stop and remove instances while iterating over it; an
	 * unknown label gives an empty list, never null.
	 */
	public synchronized List<LocalPairInstance> getCopyGroupInstance(long storageUk, String copyGroupName) {

		Entry<LocalPairLabel, List<LocalPairInstance>> copyGroupEntry = getLocalPairEntry(storageUk, copyGroupName);
		if (copyGroupEntry != null) {
			List<LocalPairInstance> resultInstanceList = new ArrayList<LocalPairInstance>();
			resultInstanceList.addAll(copyGroupEntry.getValue());
			return resultInstanceList;
		}
		return new ArrayList<LocalPairInstance>();
	}

	private LocalPairLabel getLocalPairLabel(long storageUk, String copyGroupName) {
		Entry<LocalPairLabel, List<LocalPairInstance>> copyGroupEntry = getLocalPairEntry(storageUk, copyGroupName);
		if (copyGroupEntry != null) {
			return copyGroupEntry.getKey();
		}
		return null;
	}

	/**
	 * A null copyGroupName never matches, because String.equals(null) is false.
	 */
	private Entry<LocalPairLabel, List<LocalPairInstance>> getLocalPairEntry(long storageUk, String copyGroupName) {
		// Find the entry whose label matches the storage and copy group
		for (Entry<LocalPairLabel, List<LocalPairInstance>> copyGroupEntry : instancePool.entrySet()) {
			long labelStorageUk = copyGroupEntry.getKey().getStorage().getUk();
			String labelCopyGroup = copyGroupEntry.getKey().getCopyGroupName();

			if (labelStorageUk == storageUk && labelCopyGroup.equals(copyGroupName)) {
				return copyGroupEntry;
			}
		}

		return null;
	}

	/**
	 * Returns the first instance in list order that matches, is current and is free, or null if
	 * the label is missing or none qualifies.
	 */
	private LocalPairInstance findAvailableInstance(long storageUk, LocalPairInstanceDef localPair) {
		LocalPairLabel label = getLocalPairLabel(storageUk, localPair.getCopyGroupName());
		if (label == null) {
			return null;
		}

		// To get the list of instances
		List<LocalPairInstance> instanceList = instancePool.get(label);

		// For each detects a suitable instance
		for (LocalPairInstance instance : instanceList) {
			// StringUtils.equals is null-safe, so two null device group names count as a match.
			LocalPairInstanceDef cache = instance.getInstanceDef();

			// The cached definition must match the requested pair
			if (!StringUtils.equals(cache.getCopyGroupName(), localPair.getCopyGroupName())
					|| !StringUtils.equals(cache.getPrimaryDeviceGroupName(), localPair.getPrimaryDeviceGroupName())
					|| !StringUtils.equals(cache.getSecondaryDeviceGroupName(), localPair.getSecondaryDeviceGroupName())) {
				continue;
			}

			// Skip instances created before the label was last updated
			if (label.getUpdateTime() > instance.getCreateTime()) {
				// Only strictly older instances are skipped: with a label time of 1000, an
				// instance created at 900 is skipped, while one created at 1000 stays eligible.
				continue;
			}

			// Check to see if it is available
			if (instance.isUsed() || instance.isReserved()) {
				// An instance that is used or reserved is never returned, even if it otherwise
				// matches.
				continue;
			}

			return instance;
		}

		return null;
	}

}
