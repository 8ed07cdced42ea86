/*
 * Runs a RAID manager instance operation for one storage on its own thread, so the caller does not
 * wait for it. The action string picks start, stop, or restart. Any other value, including null,
 * is handled as a restart, which stops and then starts. Every Throwable is caught and logged,
 * because nothing on this thread would receive it.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

public class InstancesExecutor extends Thread {
    /**
     * Logger.
     */
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(InstancesExecutor.class);
    private RipManagerContext rip;
    private StorageEntity storage;
    private String action;
    /**
     * Callers compare against these constants; matching in run is case-sensitive.
     */
    public static final String INSTANCE_START = "start";
    public static final String INSTANCE_STOP = "stop";
    public static final String INSTANCE_RESTART = "restart";

    public InstancesExecutor(RipManagerContext rip, StorageEntity storage,
            String action) {
        this.rip = rip;
        this.storage = storage;
        this.action = action;
    }

    @Override
    public void run() {
        final String METHOD_NAME = "run";
        logger.beginMethod(METHOD_NAME, this);
        try {
            if (INSTANCE_START.equals(this.action)) {
                rip.getRaidManagerCtrl().startInstances(this.storage);
            } else if (INSTANCE_STOP.equals(this.action)) {
                rip.getRaidManagerCtrl().stopInstances(this.storage);
            } else {
                rip.getRaidManagerCtrl().stopInstances(this.storage);
                rip.getRaidManagerCtrl().startInstances(this.storage);
            }
        } catch (Throwable e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
}
