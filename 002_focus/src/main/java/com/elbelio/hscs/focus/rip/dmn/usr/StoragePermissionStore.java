/*
 * Caches, for each storage device id, a table from user group name to an AccountInfo that carries
 * the group's authority bitmap and resource group data. store() loads the Local-type storages from
 * the database and refreshes each one on a cached thread pool. getPermission loads a missing table
 * synchronously on the caller's thread. A worker reads the groups over a key-value connection
 * (merging role bitmaps) when the model has MApp, or over an interface connection otherwise, and
 * then replaces the table. A busy set admits one worker per device id at a time, and
 * createInstance must run before getInstance returns anything but null.
 */
package com.elbelio.hscs.focus.rip.dmn.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user.RmiKeyValueUserManagementFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserGrpInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAllRoles;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiRole;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.exception.ExceptionUtils;

public class StoragePermissionStore {

    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(StoragePermissionStore.class);

    /**
     * Stays null until createInstance runs; getInstance never creates it.
     */
    private static StoragePermissionStore instance = null;

    private RipManagerContext rip;

    /**
     * Outer key is the storage device id and inner key is the group name. It is read and written
     * only inside methods synchronized on this store.
     */
    private Map<String, Map<String, AccountInfo>> storagePermissionMap = new HashMap<String, Map<String, AccountInfo>>();

    /**
     * Runs the asynchronous workers submitted by store(storage, false); close() shuts it down.
     */
    private ExecutorService storeExecutorThreadPool;

    /**
     * Holds the device ids that have a worker created and not yet finished. It shares the store's
     * monitor with createStoreWorker and cleanUpAfterWork, so the check-and-add and the remove
     * never interleave.
     */
    private Set<String> busySet = new HashSet<String>();

    /**
     * Synchronized so that two concurrent first calls build only one instance; once it exists, the
     * rip argument of later calls is ignored.
     */
    public synchronized static StoragePermissionStore createInstance(
            RipManagerContext rip) {
        if (instance == null) {
            instance = new StoragePermissionStore(rip);
        }
        return instance;
    }

    public static StoragePermissionStore getInstance() {
        return instance;
    }

    /**
     * The pool is created eagerly here, so an instance can accept asynchronous refreshes as soon
     * as createInstance returns.
     */
    private StoragePermissionStore(RipManagerContext rip) {
        this.rip = rip;
        this.storeExecutorThreadPool = Executors
                .newCachedThreadPool(new DaemonThreadFactory());
    }

    /**
     * If the query throws DbException, the stack trace is logged and no storage is refreshed. The
     * accessor is closed by try-with-resources before any worker is dispatched.
     */
    public void store() {
        String METHOD_NAME = "store";

        List<StorageEntity> storageList = null;
        try (EntityAccessor<StorageEntity> accessor = rip.getDbCtrl()
                .openAccessor(StorageEntity.class)) {
            storageList = accessor.find("where DKC_TYPE = ?",
                    DkcType.Local);
        } catch (DbException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
            return;
        }
        store(storageList);
    }

    /**
     * A busy storage is logged and skipped, so the loop still refreshes the rest of the list.
     */
    private void store(List<StorageEntity> storageList) {
        String METHOD_NAME = "store";

        for (StorageEntity storage : storageList) {
            try {
                store(storage);
            } catch (RipProcessBusyException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
            }
        }
    }

    /**
     * Refreshes asynchronously: it returns once the worker is queued, not when the table is
     * stored.
     */
    public void store(StorageEntity storage)
            throws RipProcessBusyException {
        store(storage, false);
    }

    /**
     * Returns without work and without an exception when there is no backend access info or the
     * model series cannot report roles, leaving any cached table untouched. When isSync is true,
     * the table has been replaced by the time this returns, unless the RMI calls failed.
     */
    public void store(StorageEntity storage, boolean isSync)
            throws RipProcessBusyException {
        AccessInfo accessInfo = RmiUtils.getBackendAccessInfo(storage, rip);
        if (accessInfo == null) {
            return;
        }

        if (!RmiUtils.canGetRole(storage.getModel().getSeries())) {
            return;
        }

        PermissionStoreWorker worker = createStoreWorker(storage, accessInfo);
        if (worker == null) {
            LogMsg msg = RipMessage.get().DMN_INITIALIZING_PERMISSION_STORE_PROCESS();
            throw new RipProcessBusyException(msg);
        }

        if (isSync) {
            // Runs on the calling thread, including the finally step that clears the busy flag.
            worker.run();
        } else {
            // The returned Future is not kept, so the caller neither waits for nor sees the
            // outcome. After close() the pool rejects new submissions with
            // RejectedExecutionException.
            storeExecutorThreadPool.submit(worker);
        }
    }

    /**
     * Swaps in the whole table at once, so readers see either the old table or the complete new
     * one.
     */
    private synchronized void setPermission(StorageEntity storage,
            Map<String, AccountInfo> groupPermissionMap) {
        storagePermissionMap.put(storage.getDevId(), groupPermissionMap);
    }

    public void discard(List<StorageEntity> storageList) {
        for (StorageEntity storage : storageList) {
            discard(storage);
        }
    }

    /**
     * The next getPermission for this storage reloads the table synchronously. A worker already
     * running for the storage still stores its table when it finishes.
     */
    public synchronized void discard(StorageEntity storage) {
        storagePermissionMap.remove(storage.getDevId());
    }

    private synchronized Map<String, AccountInfo> getGroupPermissionMap(
            StorageEntity storage) {
        return storagePermissionMap.get(storage.getDevId());
    }

    /**
     * Grants only if the user's bitmap contains every bit of the group's bitmap. Example: group
     * {1,4} and user {1,2,4} give an AND of {1,4}, which is equal, so true; user {1,2} gives {1},
     * so false. An empty group bitmap always grants, and an unknown group returns false. The clone
     * keeps the user's own bitmap unchanged by the AND.
     */
    public boolean checkPermission(UserGroup userGroup, Authentication auth)
            throws RipProcessBusyException {
        AccountInfo permission = getPermission(auth.getStorage(), userGroup);
        if (permission == null) {
            return false;
        }

        BitSet maskedAuthBit = (BitSet) auth.getAccountInfo().getAuthBitmap()
                .clone();
        maskedAuthBit.and(permission.getAuthBitmap());

        return maskedAuthBit.equals(permission.getAuthBitmap());
    }

    /**
     * A missing table triggers a synchronous load, which throws RipProcessBusyException while any
     * worker for the same storage is running, including an asynchronous refresh. Returns null when
     * the load stores nothing or the group name is absent.
     */
    public AccountInfo getPermission(StorageEntity storage, UserGroup userGroup)
            throws RipProcessBusyException {
        Map<String, AccountInfo> groupPermissionMap = getGroupPermissionMap(storage);
        if (groupPermissionMap == null) {
            // need to get permission from storage synchronously
            store(storage, true);

            // It can still be null here because the worker calls setPermission only when every RMI
            // call succeeded, or because store returned early.
            groupPermissionMap = getGroupPermissionMap(storage);
            if (groupPermissionMap == null) {
                return null;
            }
        }

        AccountInfo permission = groupPermissionMap
                .get(userGroup.getGroupName());
        if (permission == null) {
            return null;
        }

        return permission;
    }

    /**
     * shutdown lets queued and running workers finish but takes no new ones; synchronous stores
     * still work because they do not use the pool.
     */
    public void close() {
        if (storeExecutorThreadPool != null) {
            storeExecutorThreadPool.shutdown();
        }
    }

    /**
     * Returns null when the device id is already busy. Doing the check and the add under one lock
     * stops two callers from both getting a worker for the same storage.
     */
    private synchronized PermissionStoreWorker createStoreWorker(
            StorageEntity storage, AccessInfo accessInfo) {
        PermissionStoreWorker worker = null;
        if (!busySet.contains(storage.getDevId())) {
            busySet.add(storage.getDevId());
            worker = new PermissionStoreWorker(storage, accessInfo);
        }
        return worker;
    }


    /**
     * Non-static so that it can reach rip, busySet and setPermission of the enclosing store.
     */
    private class PermissionStoreWorker implements Runnable {
        private StorageEntity storage;
        private AccessInfo accessInfo;

        private PermissionStoreWorker(StorageEntity storage,
                AccessInfo accessInfo) {
            this.storage = storage;
            this.accessInfo = accessInfo;
        }

        /**
         * The finally clears the busy flag even when storePermission throws an unchecked
         * exception. Without it, the storage would stay busy and every later store for it would
         * throw RipProcessBusyException.
         */
        @Override
        public void run() {
            try {
                storePermission(storage, accessInfo);
            } finally {
                cleanUpAfterWork(storage);
            }
        }

        private void storePermission(StorageEntity storage,
                AccessInfo accessInfo) {
            if (storage.getModel().hasMApp()) {
                storeMAppPermission(storage, accessInfo);
            } else {
                storeSvpPermission(storage, accessInfo);
            }
        }

        private void storeMAppPermission(StorageEntity storage,
                AccessInfo accessInfo) {
            String METHOD_NAME = "storeMAppPermission";

            RmiApiController rmi = rip.getRmiApiCtrl();
            StorageInfo storageInfo = new StorageInfo(storage.getModel(),
                    storage.getSerialNumber());

            // The connection is closed by try-with-resources on both success and failure.
            try (IRmiKeyValueConnection rmiConnection = rmi.openKeyValueConnection(
                    accessInfo, storageInfo)) {

                // get all user groups
                RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupNames = rmi
                        .invoke(rmiConnection,
                                RmiKeyValueUserManagementFunction.ACCreadAllUserGroupNames,
                                RmiUserGroupInfo.class);
                // The second call takes the group names returned by the first call as its input,
                // so the two reads must run in this order.
                RmiUserGroupInfo inputUserGroups = new RmiUserGroupInfo();
                inputUserGroups.setUserGroups(resAllUserGroupNames
                        .getDataModel().getUserGroups());
                RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupInfo = rmi
                        .invoke(rmiConnection,
                                RmiKeyValueUserManagementFunction.ACCreadUserGroupInfoEx,
                                inputUserGroups);

                // get all roles
                RmiKeyValueResponse<RmiAllRoles> resAllRoles = rmi.invoke(
                        rmiConnection,
                        RmiKeyValueUserManagementFunction.ACCreadAllRoles,
                        RmiAllRoles.class);

                // generate authBit
                Map<String, AccountInfo> groupPermissionMap = new HashMap<String, AccountInfo>();
                // Each group's bitmap is the OR of the bitmaps of its roles, looked up by name.
                // Example: roles A {0,3} and B {3,5} give {0,3,5}. A role name missing from the
                // role list adds nothing, and break keeps only the first definition of a name.
                for (RmiUserGroup userGroup : resAllUserGroupInfo
                        .getDataModel().getUserGroups()) {
                    BitSet authBit = new BitSet();
                    for (RmiRole role : userGroup.getRoles()) {
                        for (RmiRole roleDef : resAllRoles.getDataModel()
                                .getRoles()) {
                            if (role.getName().equals(roleDef.getName())) {
                                authBit.or(roleDef.getAuthBitmap());
                                break;
                            }
                        }
                    }
                    // Both constructor arguments are null; this store reads only the permission
                    // that is set on the object.
                    AccountInfo accountInfo = new AccountInfo(null, null);
                    accountInfo.setPermission(authBit,
                            userGroup.getResourceGroupBitmap(),
                            userGroup.isAllResourceGroup());
                    // If two groups share a name, the later one overwrites the earlier one.
                    groupPermissionMap.put(userGroup.getName(), accountInfo);
                }

                // Reached only when all three calls succeed. On RmiInvocationException, whatever
                // table was cached before stays in place.
                setPermission(storage, groupPermissionMap);
            } catch (RmiInvocationException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
            }
        }

        private void storeSvpPermission(StorageEntity storage,
                AccessInfo accessInfo) {
            String METHOD_NAME = "storeSvpPermission";

            RmiApiController rmi = rip.getRmiApiCtrl();
            StorageInfo storageInfo = new StorageInfo(storage.getModel(),
                    storage.getSerialNumber());

            try (IRmiInterfaceConnection rmiConnection = rmi.openInterfaceConnection(
                    accessInfo, storageInfo)) {

                // The interface path gets a finished bitmap for each group, so no role merging is
                // needed.
                List<RmiInterfaceUserGrpInfo> allUserGroups = rmi.invoke(rmiConnection,
                        RmiInterfaceUserMeta.AccGetUserGrpInfo,
                        RmiInterfaceUserGrpInfo.class);

                Map<String, AccountInfo> groupPermissionMap = new HashMap<String, AccountInfo>();
                for (RmiInterfaceUserGrpInfo userGroup : allUserGroups) {
                    AccountInfo accountInfo = new AccountInfo(null, null);
                    accountInfo.setPermission(userGroup.getAuthBit(),
                            userGroup.getRscGrpBit(),
                            userGroup.isAllRscGrp());
                    // As on the key-value path, a repeated group name keeps the last entry.
                    groupPermissionMap.put(userGroup.getGroupName(),
                            accountInfo);
                }

                setPermission(storage, groupPermissionMap);
            } catch (RmiInvocationException e) {
                String stackTrace = ExceptionUtils.getFullStackTrace(e);
                LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                logger.put(METHOD_NAME, traceMsg);
            }
        }

        /**
         * Locks the enclosing store, the same monitor that its synchronized methods use, so this
         * removal pairs with the add in createStoreWorker.
         */
        private void cleanUpAfterWork(StorageEntity storage) {
            synchronized (StoragePermissionStore.this) {
                busySet.remove(storage.getDevId());
            }
        }
    }
}
