package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.general;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.enums.GeneralInstanceCategory;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The general RAID Manager instances that are started, per storage (UK), each with its category.
 * The lists handed out are copies, so a caller may remove instances from the pool while it goes
 * through one.
 */
class GeneralInstancePool {

    /** The context of the instances. */
    private final RaidManagerContext context;

    /** The instances per storage UK, in the order they were added. */
    private final Map<Long, List<RaidManagerInstance>> pool = new LinkedHashMap<>();

    /** The category of each instance. */
    private final Map<RaidManagerInstance, GeneralInstanceCategory> categories = new IdentityHashMap<>();

    /**
     * @param context the context of the instances
     */
    GeneralInstancePool(RaidManagerContext context) {
        // All methods that read or change the maps lock on this pool, except getInstancePool.
        this.context = context;
    }

    /**
     * Adds a started instance for the general operations of the storage.
     *
     * @param storageUk the storage UK
     * @param instance the instance
     */
    synchronized void addInstance(long storageUk, RaidManagerInstance instance) {
        // A storage's entry is created on its first instance. The LinkedHashMap keeps storages in
        // the order of their first instance, which fixes the order of getAllStorageInstanceList.
        List<RaidManagerInstance> list = pool.get(storageUk);
        if (list == null) {
            list = new ArrayList<>();
            pool.put(storageUk, list);
        }
        list.add(instance);
        // Every added instance starts as Normal. Adding an instance again appends it once more and
        // resets its category to Normal.
        categories.put(instance, GeneralInstanceCategory.Normal);
    }

    /**
     * Removes an instance; the storage keeps its (maybe empty) entry.
     *
     * @param storageUk the storage UK
     * @param instance the instance
     */
    synchronized void removeInstance(long storageUk, RaidManagerInstance instance) {
        // The entry of the storage stays even when its list becomes empty. So after all instances
        // are removed, getInstanceList gives an empty list, not null.
        List<RaidManagerInstance> list = pool.get(storageUk);
        if (list != null) {
            list.remove(instance);
        }
        // Categories are keyed by identity, so only this very object loses its category.
        categories.remove(instance);
    }

    /**
     * @param storageUk the storage UK
     * @return a copy of the storage's instances, or null when none was ever added for it
     */
    synchronized List<RaidManagerInstance> getInstanceList(long storageUk) {
        List<RaidManagerInstance> list = pool.get(storageUk);
        // Callers can tell "never added" (null) from "all removed" (empty).
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * @param storageUk the storage UK
     * @param category the category
     * @return a copy of the storage's instances of the category (empty when there are none)
     */
    synchronized List<RaidManagerInstance> getInstanceList(long storageUk, GeneralInstanceCategory category) {
        List<RaidManagerInstance> result = new ArrayList<>();
        List<RaidManagerInstance> list = pool.get(storageUk);
        if (list != null) {
            for (RaidManagerInstance instance : list) {
                // An instance whose category differs is left out, so the result is empty rather
                // than null for an unknown storage.
                if (categories.get(instance) == category) {
                    result.add(instance);
                }
            }
        }
        return result;
    }

    /**
     * @param storageUk the storage UK
     * @return a copy of the storage's instances that are not stopping (empty when there are none)
     */
    synchronized List<RaidManagerInstance> getUnstoppedInstanceList(long storageUk) {
        List<RaidManagerInstance> result = new ArrayList<>();
        List<RaidManagerInstance> list = pool.get(storageUk);
        if (list != null) {
            for (RaidManagerInstance instance : list) {
                // The status is read while the pool is locked; it may change once the copy is
                // returned.
                if (instance.getStatus() != RaidManagerInstance.InstanceStatus.Stopping) {
                    result.add(instance);
                }
            }
        }
        return result;
    }

    /**
     * @return a copy of the instances of all storages
     */
    synchronized List<RaidManagerInstance> getAllStorageInstanceList() {
        List<RaidManagerInstance> result = new ArrayList<>();
        for (List<RaidManagerInstance> list : pool.values()) {
            // Storages follow the order of their first instance; each storage's instances follow
            // their order of adding.
            result.addAll(list);
        }
        return result;
    }

    /**
     * @return the pool itself (no copy): the instances per storage UK
     */
    Map<Long, List<RaidManagerInstance>> getInstancePool() {
        // Callers get the live map, so changes through it bypass the pool's lock and the category
        // map.
        return pool;
    }
}
