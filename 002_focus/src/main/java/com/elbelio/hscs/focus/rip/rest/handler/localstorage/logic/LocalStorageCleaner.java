/*
 * Tears down one storage's runtime work in order. It stops the storage's periodic processing, then
 * logs the storage out within a deadline, then starts a daemon thread that stops its instances
 * without waiting for it. The storage is always unregistered from CleaningStorageHolder at the
 * end, even when a step fails.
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

/**
 * This class is performed by a thread that actually performs the deletion.
 */
public class LocalStorageCleaner implements Runnable {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(LocalStorageCleaner.class);

    private RipManagerContext rip;
    private StorageEntity storage;

    /**
     * constructor for this class.
     * @param rip instance of this DMN
     * @param storage storage
     */
    public LocalStorageCleaner(RipManagerContext rip, StorageEntity storage) {
        this.rip = rip;
        this.storage = storage;
    }

    /**
     * Gets the target storage.
     * @return StorageEntity {@code StorageEntity}
     */
    public StorageEntity getStorage() {
        return storage;
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";
        logger.beginMethod(METHOD_NAME, this);

        try {
            long currentTime = System.currentTimeMillis();
            // The configured wait is in minutes, converted to milliseconds. For example, 5 gives a
            // deadline 300000 ms from now.
            long timeout = currentTime + rip.getEnv().getRestEnv().getLocalStorageDeletionWaitTime() * 60 * 1000;

            // Periodic processing stops before logout so it does not keep using the storage.
            PeriodicProcessController.getInstance().stopStorageProcess(storage.getDevId());

            logoutStorageExecutor(timeout);

            InstancesExecutor instancesExecutor = new InstancesExecutor(rip, storage, InstancesExecutor.INSTANCE_STOP);
            // run returns without joining this thread, so the instance stop may still be running
            // after cleanup finishes.
            instancesExecutor.setDaemon(true);
            instancesExecutor.start();

        } catch (Throwable e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
        } finally {
            // In finally, so a failed cleanup still releases the storage's registration.
            CleaningStorageHolder.unregisterCleaningStorage(storage);
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Logout from storage with timeout.
     * @param timeout timeout when the thread is killed
     * @throws InterruptedException
     */
    private void logoutStorageExecutor(long timeout) throws InterruptedException {
        // Polls the logout thread about once a second until it ends or the deadline passes. If the
        // deadline has already passed, the loop does not run. If the sleep is interrupted,
        // InterruptedException leaves this method, which skips deleteAuthentication, and run also
        // skips the instance stop.
        LogoutStorageExecutor logoutStorageExecutor = new LogoutStorageExecutor(storage);
        logoutStorageExecutor.setDaemon(true);
        logoutStorageExecutor.start();
        long currentTime = System.currentTimeMillis();
        while ((currentTime < timeout)) {
            currentTime = System.currentTimeMillis();
            if (!logoutStorageExecutor.isAlive()) {
                break;
            } else {
                Thread.sleep(1000);
            }
        }
        if (logoutStorageExecutor.isAlive()) {
            // interrupt only asks the logout thread to stop. It may still be running when
            // authentication is deleted below.
            logoutStorageExecutor.interrupt();
        }
        RestUserController.getInstance().deleteAuthentication(storage);
    }

}
