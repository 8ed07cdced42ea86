/*
 * Keeps a bounded cache of paired RAID Manager instances for local copies, one primary and one
 * secondary per pair, and hands them out by definition. getLocalPairInstance first runs
 * maintenanceCache, which disables pairs whose processes stopped or whose copy group was reported
 * deleted and stops the idle disabled ones. It then reuses an idle matching pair or builds a new
 * one from two reserved instance ids and two monitor ports. Copy-group deletions arrive through
 * notifyCopyGroupDeleted and wait in deletedCopyGroupNames until the next maintenance. Every
 * removal path ends in clearInstance, which releases ids and stops processes.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmInstantceIdReserver;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class LocalPairInstanceController extends InstanceController implements AutoCloseable {
    /**
     * Supplies the id reserver, the port reserver and the HORCM conf file paths used when building
     * pairs.
     */
    private RaidManagerContext              context;

    /**
     * Cached pairs, idle and in use alike; the list object is also the lock held by
     * getLocalPairInstance and the storage-level methods while they read or change it.
     */
    private List<LocalPairInstance>         localPairCache;
    /**
     * Read once from the environment's local-copy instance setting; addToLocalPairCache evicts
     * only when the cache size already exceeds it.
     */
    private int                             maxLocalPairCacheSize;
    /**
     * Copy group names reported deleted, keyed by storage uk; maintenanceCache disables matching
     * pairs and then drops the names it used.
     */
    private Map<Long, Set<String>>          deletedCopyGroupNames;

    private static ICommonLogger                 logger = CommonLoggerFactory.getLogger(LocalPairInstanceController.class);

    /**
     * Package-private; the cache starts empty and the size limit is read once here.
     */
    LocalPairInstanceController(RaidManagerContext p_context) throws RipException {
        super(p_context);
        context = p_context;
        localPairCache = new ArrayList<LocalPairInstance>();
        maxLocalPairCacheSize = p_context.getEnv().getInstanceForLocalCopy();
        deletedCopyGroupNames = new HashMap<>();
    }

    /**
     * Synchronizes on both this object and the cache, so it also excludes notifyCopyGroupDeleted,
     * which locks only this object.
     */
    public synchronized LocalPairInstance getLocalPairInstance(LocalPairInstanceDef instanceDef) throws RipException {
        final String METHOD_NAME = "getLocalPairInstance";

        synchronized (localPairCache) {

            // キャッシュをメンテナンス
            maintenanceCache();

            // リクエストと同じインスタンスがキャッシュに存在したら再利用する
            LocalPairInstance sameInstance = findSameInstances(instanceDef);
            // An idle, enabled pair with the same storage and group names is returned as found,
            // without being marked used here.
            if (sameInstance != null)
                return sameInstance;

            // 新しいインスタンスを作るのに必要なHORCMのコンフィギュレーションを準備
            int horcmCount = 2;
            // Index 0 becomes the primary instance and index 1 the secondary; the cross-wiring
            // loop below relies on exactly two entries.
            HorcmConf[] horcms = new HorcmConf[horcmCount];

            HorcmInstantceIdReserver reserver = context.getIdReserver();
            // The loop takes two ids from this set with iterator.next, so the reserver must return
            // at least horcmCount of them.
            Set<Integer> ids =reserver.reserveIds(horcmCount);

            StorageEntity storage = instanceDef.getStorage();
            // The same REST address is set as the monitor address of both confs and as the
            // instance address of each peer below.
            String ipaddress = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();

            // Collects the ports reserved so far so that a failure halfway releases only those.
            Set<Integer> ports = new HashSet<Integer>();

            try {
                Iterator<Integer> iterator = ids.iterator();
                for (int i = 0; i < horcmCount; ++i) {
                    int id = iterator.next();

                    HorcmConf horcmConf = InstanceControllerUtil.getHorcmConf(context, storage, instanceConf);

                    horcmConf.setType(HorcmConfigType.SelfPair);
                    horcmConf.setFile(context.getHorcmConfFile(id));
                    horcmConf.setInstanceId(id);
                    horcmConf.setMonIpAddress(ipaddress);

                    // A result of -1 means no port could be reserved; the ids and any port from an
                    // earlier pass are released by the catch below.
                    int mon = context.getPortReserver().reservePort(ipaddress);
                    if (mon == -1)
                    {
                        LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();

                        logger.put(METHOD_NAME, msg);
                        throw new ProcessInvocationException(msg);
                    }
                    ports.add(mon);
                    horcmConf.setMonService(mon);

                    horcmConf.setPhysicalSerialNumber(
                            StorageModelUtil.editSerialNumberForRaidManager(storage.getModel(), storage.getSerialNumber()));
                    // Both sides share the copy group; only the device group differs, primary on
                    // index 0 and secondary on index 1.
                    horcmConf.setDevGroup(instanceDef.getCopyGroupName());
                    String device = (i == 0) ? instanceDef.getPrimaryDeviceGroupName() : instanceDef.getSecondaryDeviceGroupName();
                    horcmConf.setLdevGroup(device);

                    horcms[i] = horcmConf;
                }
                // Points each conf at the other's monitor port: with monitor ports 40000 for index
                // 0 and 40001 for index 1, horcms[1] gets instance service 40000 and horcms[0]
                // gets 40001. It needs both monitor ports, so it runs after the first loop.
                for (int i = 0; i < horcmCount; ++i) {
                    HorcmConf pairHorcm = horcms[1 - i];
                    HorcmConf selfHorcm = horcms[i];

                    pairHorcm.setInstIpAddress(ipaddress);
                    pairHorcm.setInstService(selfHorcm.getMonService());
                }
            } catch (Throwable t) {
                // Undoes the reservations made so far before rethrowing; no RaidManagerInstance
                // exists yet at this point.
                reserver.releaseIds(ids);
                context.getPortReserver().releasePorts(ports);
                throw t;
            }

            // 新しいインスタンスを作りだし、キャッシュへ加える
            LocalPairInstance ret = new LocalPairInstance();
            // If building either instance or adding to the cache fails, clearInstance handles the
            // partly built pair and the reservations are released before rethrowing.
            try {
                ret.setPrimaryInstance(new RaidManagerInstance(context, horcms[0], storage.getVendorType(), storage));
                ret.setSecondaryInstance(new RaidManagerInstance(context, horcms[1], storage.getVendorType(), storage));
                ret.setInstanceDef(instanceDef);
                addToLocalPairCache(ret);
            } catch (Throwable t) {
                List<LocalPairInstance> removeTarget = new ArrayList<LocalPairInstance>();
                removeTarget.add(ret);
                clearInstance(removeTarget);
                reserver.releaseIds(ids);
                context.getPortReserver().releasePorts(ports);
                throw t;
            }

            return ret;
        }
    }

    /**
     * Filters the cache by storage uk, idle and busy alike; every caller holds the cache lock.
     */
    private List<LocalPairInstance> getLocalPairInstance(long targetStorageId) {
        List<LocalPairInstance> ret = new ArrayList<LocalPairInstance>();
        for (LocalPairInstance localPairInstance: localPairCache) {
            if (targetStorageId == localPairInstance.getInstanceDef().getStorage().getUk()) {
                ret.add(localPairInstance);
            }
        }
        return ret;
    }


    /**
     * Stops and removes, from both the cache and target, every idle pair, or every pair when
     * forced, and returns target trimmed in place to the pairs still in use. Because target is
     * trimmed before clearInstance runs, a failed stop still leaves it holding only the busy
     * pairs. Example: three pairs with one in use return a list of that one.
     */
    private List<LocalPairInstance> clearCache(List<LocalPairInstance> target,
                                               boolean isForciblyClearing) throws ProcessInvocationException {

        List<LocalPairInstance> removeTarget = new ArrayList<LocalPairInstance>();
        for (LocalPairInstance instance: target) {
            if (!instance.isUsed() || isForciblyClearing) {
                removeTarget.add(instance);
            }
        }
        if (!removeTarget.isEmpty()) {
            localPairCache.removeAll(removeTarget);
            target.removeAll(removeTarget);
            clearInstance(removeTarget);
        }
        return target;
    }

    /**
     * Runs under the cache lock; busy pairs are only marked disabled here and are stopped on a
     * later pass once idle.
     */
    private void maintenanceCache() throws ProcessInvocationException {
        Map<Long, Set<String>> deletedBuffer = new HashMap<>();

        for (LocalPairInstance localPairInstance: localPairCache) {

            // プライマリとセカンダリ
            if (!localPairInstance.getPrimaryInstance().isRunning() || !localPairInstance.getSecondaryInstance().isRunning()) {
                localPairInstance.setDisabled(true);
            }

            // CG削除
            LocalPairInstanceDef instanceDef = localPairInstance.getInstanceDef();
            long targetUk = instanceDef.getStorage().getUk();
            String copyGroupName = instanceDef.getCopyGroupName();
            Set<String> deletedCopyGroupName = deletedCopyGroupNames.get(targetUk);

            // A deleted name disables every cached pair of that storage with that copy group, idle
            // or busy; the name is buffered for removal afterwards so later pairs in this loop
            // with the same name still match.
            if (deletedCopyGroupName != null && deletedCopyGroupName.contains(copyGroupName)) {
                localPairInstance.setDisabled(true);
                buffering(deletedBuffer, targetUk, copyGroupName);
            }
        }

        // 無効化に使ったCG名を削除済みCG名から取り除く
        for (Map.Entry<Long, Set<String>> entry: deletedBuffer.entrySet()) {
            // Names that matched no cached pair stay in the map and are checked again on the next
            // pass.
            Set<String> set = deletedCopyGroupNames.get(entry.getKey());
            if (set != null) {
                set.removeAll(entry.getValue());
            }
        }


        // Only idle disabled pairs are stopped; a busy disabled pair stays until it is released
        // and a later pass sees it idle.
        List<LocalPairInstance> removeTarget = new ArrayList<LocalPairInstance>();
        for (LocalPairInstance localPairInstance: localPairCache) {
            if (!localPairInstance.isUsed() && localPairInstance.isDisabled()) {
                removeTarget.add(localPairInstance);
            }
        }

        if (!removeTarget.isEmpty()) {
            localPairCache.removeAll(removeTarget);
            clearInstance(removeTarget);
        }
    }

    private void addToLocalPairCache(LocalPairInstance interestInstance) throws ProcessInvocationException {

        // 予めキャッシュを空けておく
        int overflowNum = localPairCache.size() - maxLocalPairCacheSize;
        if (overflowNum > 0) {
            // 最終使用時刻が古い未使用のプロセスから終了する
            Collections.sort(localPairCache, new Comparator<LocalPairInstance>() {
                @Override
                public int compare(LocalPairInstance o1, LocalPairInstance o2) {
                    return (int)(o1.getLastUsedTime() - o2.getLastUsedTime());
                }
            });

            List<LocalPairInstance> removeTarget = new ArrayList<LocalPairInstance>();
            try {
                for (int i = 0; i < overflowNum; i++){
                    // Each outer pass removes the first idle pair in sorted order; when no pair is
                    // idle the pass removes nothing.
                    for (int j = 0; j < localPairCache.size(); j++){
                        if (!localPairCache.get(j).isUsed()) {
                            removeTarget.add(localPairCache.remove(j));
                            break;
                        }
                    }
                }
            } finally {
                // Evicted pairs are already out of the cache, so they are stopped even if the loop
                // above throws.
                clearInstance(removeTarget);
            }
        }

        // 新しいインスタンスをキャッシュに加える
        localPairCache.add(interestInstance);
    }

    /**
     * Returns the first idle, enabled pair whose storage uk and copy, primary and secondary group
     * names all match, or null; StringUtils.equals counts two nulls as equal and null against a
     * name as different.
     */
    private LocalPairInstance findSameInstances(LocalPairInstanceDef targetInstanceDef) {
        for (LocalPairInstance localPairInstance: localPairCache) {
            if (!localPairInstance.isUsed() && !localPairInstance.isDisabled()) {
                LocalPairInstanceDef instanceDef = localPairInstance.getInstanceDef();
                if ((instanceDef.getStorage().getUk() == targetInstanceDef.getStorage().getUk()) &&
                        StringUtils.equals(instanceDef.getCopyGroupName(), targetInstanceDef.getCopyGroupName()) &&
                        StringUtils.equals(instanceDef.getPrimaryDeviceGroupName(), targetInstanceDef.getPrimaryDeviceGroupName()) &&
                        StringUtils.equals(instanceDef.getSecondaryDeviceGroupName(), targetInstanceDef.getSecondaryDeviceGroupName())) {
                    return localPairInstance;
                }
            }
        }
        return null;
    }

    @Override
    public void close() throws ProcessInvocationException {
         // clearInstance also empties localPairCache, so no pairs remain cached after close.
         clearInstance(localPairCache);
        deletedCopyGroupNames.clear();
    }

    /**
     * Releases each instance's id before stopping it and keeps going past failures, skipping null
     * entries, so one failing stop does not block the rest. The given list is emptied before any
     * error is thrown, so callers pass a list they no longer need. All failures come back as one
     * ProcessInvocationException carrying them as suppressed exceptions.
     */
    public void clearInstance(List<LocalPairInstance> instances) throws ProcessInvocationException {
        final String METHOD_NAME = "clearInstance";

        HorcmInstantceIdReserver reserver = context.getIdReserver();
        List<Throwable> throwables = new ArrayList<>();

        for (LocalPairInstance instance: instances) {
            for (RaidManagerInstance raidManagerInstance: instance.getInstances()) {
                try {
                    if (raidManagerInstance != null) {
                        int id = raidManagerInstance.getInstanceId();
                        reserver.releaseId(id);
                        raidManagerInstance.stop();
                    }
                } catch (Throwable t) {
                    throwables.add(t);
                }
            }
        }

        instances.clear();

        if (!throwables.isEmpty()) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
            logger.put(METHOD_NAME, trcMsg);
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            ProcessInvocationException e = new ProcessInvocationException(msg);
            for (Throwable t: throwables) {
                e.addSuppressed(t);
            }
            throw e;
        }
    }

    /**
     * Reserves the cached pairs of the storage for stopping by disabling them: they are no longer
     * reused and are stopped once not in use.
     */
    public void reserveInstances(StorageEntity storage) {
        synchronized (localPairCache) {
            for (LocalPairInstance instance: getLocalPairInstance(storage.getUk())) {
                instance.setDisabled(true);
            }
        }
    }

    /**
     * Stops and removes the reserved (disabled) pairs of the storage that are not in use.
     */
    public void stopReservedInstances(StorageEntity storage) throws ProcessInvocationException {
        synchronized (localPairCache) {
            // Passing false leaves busy reserved pairs cached, so they are stopped only by a later
            // call once idle.
            clearCache(getReservedInstances(storage.getUk()), false);
        }
    }

    /**
     * True while any disabled pair of the storage is still cached, busy or idle.
     */
    public boolean existsReservedInstance(StorageEntity storage) {
        synchronized (localPairCache) {
            return !getReservedInstances(storage.getUk()).isEmpty();
        }
    }

    /**
     * Disabled pairs of the storage, whether disabled by reserveInstances, by a stopped process or
     * by a deleted copy group.
     */
    private List<LocalPairInstance> getReservedInstances(long targetStorageId) {
        List<LocalPairInstance> ret = new ArrayList<LocalPairInstance>();
        for (LocalPairInstance localPairInstance: getLocalPairInstance(targetStorageId)) {
            if (localPairInstance.isDisabled()) {
                ret.add(localPairInstance);
            }
        }
        return ret;
    }

    /**
     * Only records the name; matching pairs are disabled during maintenanceCache on the next
     * getLocalPairInstance call.
     */
    public synchronized void notifyCopyGroupDeleted(long targetDkcUk, String copyGroupName) {
        buffering(deletedCopyGroupNames, targetDkcUk, copyGroupName);
    }

    /**
     * Creates the set for a storage uk on first use; adding a name already present has no effect.
     */
    private void buffering(Map<Long, Set<String>> bufferTarget, long targetDkcUk, String copyGroupName) {
        Set<String> set = bufferTarget.get(targetDkcUk);
        if (set == null) {
            bufferTarget.put(targetDkcUk, set = new HashSet<String>());
        }
        set.add(copyGroupName);
    }

    /**
     * Retries stopping all pairs of the storage until none remain, sleeping retryInterval
     * milliseconds between tries. Once tryCount reaches maxRetryCount with pairs still busy, the
     * rest are stopped regardless of use when isClearForcibly is set, and otherwise
     * DMN_CANNOT_STOP_INSTANCE is thrown. Example: maxRetryCount 3 allows tries 1, 2 and 3 with
     * two sleeps between them.
     */
    public void clearLocalPairCache(StorageEntity storage,
                                    int maxRetryCount,
                                    long retryInterval,
                                    boolean isClearForcibly) throws RipException {

        // 物理的なインスタンスの開放
        final String METHOD_NAME = "clearLocalPairCache";
        synchronized(localPairCache) {
            List<LocalPairInstance> instances = getLocalPairInstance(storage.getUk());

            if (!instances.isEmpty()) {
                int tryCount = 1;
                do {
                    try {
                        instances = clearCache(instances, false);
                        if (instances.isEmpty()) {
                            // 全インスタンスの削除に成功した
                            break;
                        } else {
                            if (tryCount >= maxRetryCount) {
                                if (isClearForcibly) {
                                    instances = clearCache(instances, true);
                                    break;
                                } else {
                                    LogMsg msg = RipMessage.get().DMN_CANNOT_STOP_INSTANCE();
                                    throw new ProcessInvocationException(msg);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // In forced mode any error is only logged and the loop sleeps and tries
                        // again on what is left; clearCache has already trimmed that list, so a
                        // failed forced clear leaves it empty and the next try ends the loop.
                        if (isClearForcibly) {
                            String message = ExceptionUtils.getFullStackTrace(t);
                            LogMsg trcMsg = RipMessage.get().TRACE_EXCEPTION(message);
                            logger.put(METHOD_NAME, trcMsg);
                        } else {
                            throw t;
                        }
                    }
                    try {
                        Thread.sleep(retryInterval);
                        tryCount++;
                    } catch(InterruptedException ie) {
                        // An interrupt during the sleep ends the retries with a RipException
                        // wrapping the InterruptedException.
                        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                        throw new RipException(msg, ie);
                    }
                } while(true);
            }
        }
    }

}
