/*
 * Tears down a storage that is being removed, as a Runnable. It stops the storage's periodic
 * processes, starts a logout on a daemon thread and waits for it up to the configured deletion
 * wait time, then deletes the stored authentications. Finally it starts a daemon InstancesExecutor
 * that stops the RAID manager instances, without waiting for it. Whatever happens, the finally
 * block unregisters the storage from CleaningStorageHolder.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.periodic.process.PeriodicProcessController;
import com.elbelio.hscs.focus.rip.rest.usr.LogoutStorageExecutor;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;

import org.apache.commons.lang.exception.ExceptionUtils;

public class LocalStorageCleaner implements Runnable {

    /**
     * Logger.
     */
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(LocalStorageCleaner.class);

    private RipManagerContext rip;

    private StorageEntity storage;

    public LocalStorageCleaner(RipManagerContext rip, StorageEntity storage) {
        this.rip = rip;
        this.storage = storage;
    }

    public StorageEntity getStorage() {
        return storage;
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";
        logger.beginMethod(METHOD_NAME, this);
        try {
            long currentTime = System.currentTimeMillis();
            // An absolute deadline in milliseconds: the wait time in minutes times 60 * 1000. For
            // example, 5 minutes gives now + 300000. The deadline is fixed before periodic
            // processes are stopped, so that step's time counts against it.
            long timeout = currentTime
                    + rip.getEnv().getRestEnv()
                            .getLocalStorageDeletionWaitTime() * 60 * 1000;

            // Periodic Process
            PeriodicProcessController.getInstance()
                    .stopStorageProcess(storage.getDevId());

            // Logout
            this.logoutStorageExecutor(timeout);

            // Raidmanager stop
            InstancesExecutor instancesExecutor = new InstancesExecutor(rip,
                    this.storage,
                    InstancesExecutor.INSTANCE_STOP);
            // As a daemon, the stop thread does not keep the JVM alive, and run returns without
            // waiting for it.
            instancesExecutor.setDaemon(true);
            instancesExecutor.start();

        } catch (Throwable e) {
            // no exception is thrown
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
        } finally {
            // The storage is unregistered even when a step failed, so it is no longer marked as
            // being cleaned.
            CleaningStorageHolder.unregisterCleaningStorage(storage);
            logger.endMethod(METHOD_NAME);
        }
    }

    private void logoutStorageExecutor(long timeout)
            throws InterruptedException {
        LogoutStorageExecutor logoutStorageExecutor = new LogoutStorageExecutor(
                this.storage);

        logoutStorageExecutor.setDaemon(true);
        logoutStorageExecutor.start();

        long currentTime = System.currentTimeMillis();

        // Polls about once a second, ending early when the logout thread finishes.
        while (currentTime < timeout) {
            currentTime = System.currentTimeMillis();
            if (logoutStorageExecutor.isAlive()) {
                Thread.sleep(1000);
            } else {
                break;
            }
        }
        // A logout still running at the deadline is interrupted. The authentications are then
        // deleted either way.
        if (logoutStorageExecutor.isAlive()) {
            logoutStorageExecutor.interrupt();
        }
        // RemoveRmEntity
        RestUserController.getInstance().deleteAuthentication(this.storage);
    }
}
