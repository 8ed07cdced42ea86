/*
 * Thread that starts or stops the RAID manager instances of one storage, off the caller's thread.
 * The fields are set once in the constructor and read in run. Every Throwable from the start or
 * stop call is caught and logged with its stack trace, so a failure never reaches the thread's
 * uncaught-exception handling.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Class that stops and starts the raidmanager instance of the storage asynchronously
 */
public class InstancesExecutor extends Thread {

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(InstancesExecutor.class);

    private RipManagerContext rip;
    private StorageEntity storage;
    private boolean startFlg;

    /**
     * constructor for this class.
     * @param rip  instance of this DMN
     * @param storage storage
     * @param startFlg true : start, false : stop
     */
    public InstancesExecutor(RipManagerContext rip, StorageEntity storage, boolean startFlg) {
        this.rip = rip;
        this.storage = storage;
        this.startFlg = startFlg;
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";
        logger.beginMethod(METHOD_NAME, this);
        try {
            // true starts the instances, false stops them.
            if (startFlg) {
                rip.getRaidManagerCtrl().startInstances(storage);
            } else {
                rip.getRaidManagerCtrl().stopInstances(storage);
            }
        } catch (Throwable e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
        } finally {
            // Pairs with beginMethod even when the call fails.
            logger.endMethod(METHOD_NAME);
        }
    }
}
