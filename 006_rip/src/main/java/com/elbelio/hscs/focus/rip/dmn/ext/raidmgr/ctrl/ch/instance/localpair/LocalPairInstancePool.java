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

/**
 * Instance cache for local copy of Raid Manager instance pair management class.
 *
 */
public class LocalPairInstancePool {

    /**
     * Instance pool.
     *
     */
    private Map<LocalPairLabel, List<LocalPairInstance>> instancePool = new HashMap<LocalPairLabel, List<LocalPairInstance>>();


    /**
     * Adds a Raid Manager instance pair to the instance pool.
     *
     * @param storage             Storage unit.
     * @param instance            Raid Manager instance pair.
     */
    public synchronized void addInstance(StorageEntity storage, LocalPairInstance instance) {

        // The label must already exist; createLabel, called from the starter's constructor, is
        // what puts it and its list into the pool, so adding without it trips the assertion.
        LocalPairLabel label = getLocalPairLabel(storage.getUk(), instance.getInstanceDef().getCopyGroupName());

        if (label == null) {
            Assert.fail();
        }

        // The list is never null here because a label is only ever stored together with a new
        // list.
        List<LocalPairInstance> instanceList = instancePool.get(label);

        instanceList.add(instance);
    }

    /**
     * Create a label in the instance pool.
     *
     * @param storage               Storage system.
     * @param copyGroupName         Copy group name.
     */
    public synchronized void createLabel(StorageEntity storage, String copyGroupName) {

        // Lookup is by storage key and group name, not by map key equality, so an existing label
        // is reused rather than duplicated.
        LocalPairLabel label = getLocalPairLabel(storage.getUk(), copyGroupName);

        if (label == null) {
            label = new LocalPairLabel(storage, copyGroupName);

            // The list is wrapped as synchronized because callers may iterate or change it outside
            // this pool's lock.
            List<LocalPairInstance> instanceList = Collections.synchronizedList(new ArrayList<LocalPairInstance>());

            instancePool.put(label, instanceList);
        }
    }

    /**
     * Update a label in the instance pool.
     *
     * @param storage               Storage system.
     * @param copyGroupName         Copy group name.
     */
    public synchronized void updateLabelTime(StorageEntity storage, String copyGroupName) {

        LocalPairLabel label = getLocalPairLabel(storage.getUk(), copyGroupName);

        // Moving the label time forward marks every instance created before it as stale; unknown
        // labels are ignored.
        if (label != null) label.setUpdateTime();
    }

    /**
     * Get last updated time for the specified label .
     *
     * @param storageUk             Storage system unique key.
     * @param copyGroupName         Copy group name.
     * @return                      Last updated time, -1 if label is not found.
     */
    public synchronized long getUpdatedLabelTime(long storageUk, String copyGroupName) {
        LocalPairLabel label = getLocalPairLabel(storageUk, copyGroupName);

        // -1 is the "no label" marker that refreshInstances checks before doing any work.
        if (label == null) return -1;

        return label.getUpdateTime();
    }

    /**
     * Removes a Raid Manager instance pair from the instance pool.
     *
     * @param storage             Storage unit.
     * @param instance            Raid Manager instance pair.
     */
    public synchronized void removeInstance(StorageEntity storage, LocalPairInstance instance) {
        LocalPairLabel label = getLocalPairLabel(storage.getUk(), instance.getInstanceDef().getCopyGroupName());

        // A missing label means nothing to remove; the label itself is kept even when its list
        // becomes empty.
        if (label == null) return;

        List<LocalPairInstance> instanceList = instancePool.get(label);
        instanceList.remove(instance);
    }

    /**
     * Get Raid Manager instance pair that can be used from the instance pool.
     *
     * @param storageUk             Storage system unique key.
     * @param localPair             Local copy.
     * @return                      Raid Manager instance pair.
     */
    public synchronized LocalPairInstance getAvailableInstance(long storageUk, LocalPairInstanceDef localPair) {
        return findAvailableInstance(storageUk, localPair);
    }

    /**
     * Get all stored Raid Manager instance pairs from the instance pool.
     *
     * @return                    Raid Manager instance pair list storage.
     */
    public synchronized List<LocalPairInstance> getAllInstance() {

        // Returns a new list, so callers can sort or iterate it without holding the pool lock or
        // changing the pool.
        List<LocalPairInstance> allInstanceList = new ArrayList<LocalPairInstance>();

        for (List<LocalPairInstance> instanceList : instancePool.values()) {
            allInstanceList.addAll(instanceList);
        }

        return allInstanceList;
    }

    /**
     * Get storage existing Raid Manager instance pairs in the instance pool.
     *
     * @param storageUk             Storage system unique key.
     * @return                      Raid Manager instance pair list storage.
     */
    public synchronized List<LocalPairInstance> getStorageInstance(long storageUk) {

        List<LocalPairInstance> storageInstanceList = new ArrayList<LocalPairInstance>();

        for (Entry<LocalPairLabel, List<LocalPairInstance>> copyGroupEntry : instancePool.entrySet()) {

            // Matches on the storage key only, so every copy group of that storage is collected.
            long labelStorageUk = copyGroupEntry.getKey().getStorage().getUk();

            if (labelStorageUk == storageUk) {
                storageInstanceList.addAll(copyGroupEntry.getValue());
            }
        }

        return storageInstanceList;
    }

    /**
     * Get copy group the Raid Manager instance pair is specified.
     *
     * @param storageUk             Storage system unique key.
     * @param copyGroupName         Copy group name.
     * @return                      Raid Manager instance pair list storage.
     */
    public synchronized List<LocalPairInstance> getCopyGroupInstance(long storageUk, String copyGroupName) {

        Entry<LocalPairLabel, List<LocalPairInstance>> copyGroupEntry = getLocalPairEntry(storageUk, copyGroupName);

        if (copyGroupEntry != null) {
            // The copy keeps callers from changing the pooled list; a missing group yields an
            // empty list, never null.
            List<LocalPairInstance> resultInstanceList = new ArrayList<LocalPairInstance>();

            resultInstanceList.addAll(copyGroupEntry.getValue());

            return resultInstanceList;
        }

        return new ArrayList<LocalPairInstance>();
    }

    // ==============================================================================================================
    //                                                   Private method
    // ==============================================================================================================

    /**
     * Gets the LocalPairLabel of the Raid Manager instance pairs pool for the storage and copy group.
     *
     * @param storageUk             Storage system unique key.
     * @param copyGroupName         Copy group name.
     *
     * @return                      LocalPairLabel object, null if LocalPairLabel not found.
     */
    private LocalPairLabel getLocalPairLabel(long storageUk, String copyGroupName) {

        Entry<LocalPairLabel, List<LocalPairInstance>> copyGroupEntry = getLocalPairEntry(storageUk, copyGroupName);

        if (copyGroupEntry != null) return copyGroupEntry.getKey();

        return null;
    }

    /**
     * Gets the pool entry of the Raid Manager instance pairs for the storage and copy group.
     *
     * @param storageUk             Storage system unique key.
     * @param copyGroupName         Copy group name.
     *
     * @return                      Pool entry, null if not found.
     */
    private Entry<LocalPairLabel, List<LocalPairInstance>> getLocalPairEntry(long storageUk, String copyGroupName) {

        // Linear scan over all labels; the storage key is compared as a long and the group name
        // with equals, so a null group name in a stored label would throw here.
        for (Entry<LocalPairLabel, List<LocalPairInstance>> copyGroupEntry : instancePool.entrySet()) {

            long labelStorageUk = copyGroupEntry.getKey().getStorage().getUk();
            String labelCopyGroup = copyGroupEntry.getKey().getCopyGroupName();

            if (labelStorageUk == storageUk
                && labelCopyGroup.equals(copyGroupName)) {
                return copyGroupEntry;
            }
        }

        return null;
    }

    /**
     * Find reusable Raid Manager instance pair from the instance pool.
     *
     * @param storageUk               Storage system unique key.
     * @param localPair               Local copy.
     * @return                        Instance pair.
     */
    private LocalPairInstance findAvailableInstance(long storageUk, LocalPairInstanceDef localPair) {

        LocalPairLabel label = getLocalPairLabel(storageUk, localPair.getCopyGroupName());

        if (label == null) return null;

        List<LocalPairInstance> instanceList = instancePool.get(label);

        for (LocalPairInstance instance : instanceList) {
            LocalPairInstanceDef cache = instance.getInstanceDef();

            if (StringUtils.equals(cache.getCopyGroupName(), localPair.getCopyGroupName())
                && StringUtils.equals(cache.getPrimaryDeviceGroupName(), localPair.getPrimaryDeviceGroupName())
                && StringUtils.equals(cache.getSecondaryDeviceGroupName(), localPair.getSecondaryDeviceGroupName())) {

                // Instances created before the label's last update are stale and are never handed
                // out, even if unused.
                if (label.getUpdateTime() > instance.getCreateTime()) continue;

                // Only an instance not currently in use is returned; the first match in list order
                // wins.
                if (instance.isUsed() == false) {
                    return instance;
                }
            }
        }
        // Null tells the caller to start a new instance pair.
        return null;
    }
}
