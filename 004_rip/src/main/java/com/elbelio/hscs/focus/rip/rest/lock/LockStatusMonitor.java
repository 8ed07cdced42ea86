/*
 * Runs on its own thread to bring the lock state held for one storage into line with the
 * resource-group lock status read from that storage's backend. run does the work only when
 * ServerLockController already holds lock entries for the storage, and it logs any Throwable
 * instead of letting it end the thread with an error. syncLockStatus fetches the backend access
 * info, picks the source by product type (StorageLockUtil on PLATFORM_REST_SVP, otherwise a
 * background REST login that lists every resource group), and passes the resulting list to
 * LockController.
 */
package com.elbelio.hscs.focus.rip.rest.lock;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.lock.StorageLockUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.periodic.process.storage.IStoragePeriodicProcess;
import com.elbelio.hscs.focus.rip.rest.usr.BackgroundUserLogin;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;

import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * ロック状態の同期を行う
 */
public class LockStatusMonitor extends Thread implements IStoragePeriodicProcess {
    /**
     * Static, so every instance writes through the same logger.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LockStatusMonitor.class);

    /** ロック状態を同期させる対象のストレージ */
    private StorageEntity storage;

    /**
     * Context passed on to the access-info lookup, StorageLockUtil and the resource-group query.
     */
    private RipManagerContext rip;

    /**
     * コンストラクタ
     * 
     * @param rip RipManagerContext
     * @param storage ストレージ情報
     */
    public LockStatusMonitor(RipManagerContext rip, StorageEntity storage) {
        this.rip = rip;
        this.storage = storage;
    }

    /**
     * @return storage
     */
    @Override
    public StorageEntity getStorage() {
        return storage;
    }

    /**
     * @param storage セットする storage
     */
    @Override
    public void setStorage(StorageEntity storage) {
        this.storage = storage;
    }

    /**
     * スレッドが生きているかを戻します。
     * 
     * @return boolean
     */
    @Override
    public boolean isThreadAlive() {
        return isAlive();
    }

    /**
     * スレッドを割り込ませます。
     * 
     */
    @Override
    public void interruptThread() {
        interrupt();
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";
        logger.beginMethod(METHOD_NAME, this);
        try {
            // When no lock info exists for this storage, the backend is never contacted and the
            // thread simply ends.
            if (ServerLockController.getInstance().getLockInfo(storage).size() != 0) {
                syncLockStatus();
            }
        } catch (Throwable e) {
            // Catching Throwable keeps errors, runtime ones included, inside the thread; the full
            // stack trace is logged and run returns.
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
            return;
        } finally {
            // In finally, so the end trace matches the begin trace on every path, including the
            // early return from the catch.
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * ロック状態の同期を行う
     */
    public void syncLockStatus() {
        final String METHOD_NAME = "syncLockStatus";
        try {
            List<DkcLockStatus> lockStatusList = null;
            // Fetched before the branch because both ways of reading the lock status need these
            // backend credentials.
            AccessInfo accessInfo = RmiUtils.getBackendAccessInfo(storage, rip);
            if (CommonEnvironmentHolder.getInstance().getEnv().getProductType() == ProductType.PLATFORM_REST_SVP) {
                lockStatusList = StorageLockUtil.getResourcelockStatus(rip, storage, accessInfo);
            } else {
                lockStatusList = getLockStatus(accessInfo);
            }
            // Reached only when the list was read without a RipException; on such an exception
            // LockController is not called at all.
            LockController.getInstance().syncLockStatus(storage, lockStatusList);
        } catch (RipException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            // Only RipException is handled here; other exceptions go up to the Throwable handler
            // in run.
            logger.put(METHOD_NAME, msg);
        }
    }

    private List<DkcLockStatus> getLockStatus(AccessInfo accessInfo) throws RipException {
        List<DkcLockStatus> lockStatusList = null;
        // The try-with-resources closes the background login once the query finishes, including
        // when the query throws.
        try (BackgroundUserLogin backgroundUserLogin = new BackgroundUserLogin()) {
            // Credentials go to login as a two-element array, user id first and password second.
            final String[] administrator = { accessInfo.getUserId(), accessInfo.getUserPassword() };
            RestAuthentication restAuth = backgroundUserLogin.login(storage, administrator);
            ResourceGroupLogic resourceGroupLogic = new ResourceGroupLogic();
            List<CliResourceGroup> cliResourceGroupList = resourceGroupLogic.getAllResourceGroups(rip, restAuth.getAuth());
            lockStatusList = resourceGroupLogic.toResourcelockStatusModel(cliResourceGroupList);
        }
        return lockStatusList;
    }
}
