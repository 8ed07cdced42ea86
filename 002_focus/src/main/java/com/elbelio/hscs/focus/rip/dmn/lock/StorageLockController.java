/*
 * Locks and unlocks a storage's resource group with a raidcfg command sent over a general channel
 * opened for the caller's authentication. It also recognizes the lock-held error and reads lock
 * status over an RMI key-value connection. Each call opens its own channel or connection and
 * closes it with try-with-resources, so the methods share no state besides the RipManagerContext.
 */
package com.elbelio.hscs.focus.rip.dmn.lock;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.RmiKeyValueFrameworkFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiResourcelockStatus;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;

import java.util.List;

public class StorageLockController {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(StorageLockController.class);

    protected RipManagerContext rip;

    public StorageLockController(RipManagerContext rip) {
        this.rip = rip;}

    public void lock(Authentication auth, LockOption lockOption) throws RipException {
        final String METHOD_NAME = "lock";
        logger.beginMethod(METHOD_NAME);
        try (IChannel channel = DmnUtil.openGeneralChannel(rip, auth)) {
            // Targets "rsgrp" and passes the wait time from lockOption as -ptime; any exception
            // reaches the caller only after the channel is closed and the method end is logged.
            channel.createRaidCfg().lock("rsgrp", "-ptime", lockOption.getWaitTime()).execute(0);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    public void unlock(Authentication auth) throws RipException {
        final String METHOD_NAME = "unlock";
        logger.beginMethod(METHOD_NAME);
        try (IChannel channel = DmnUtil.openGeneralChannel(rip, auth)) {
            // Releases the same "rsgrp" target that lock takes, with the same channel handling.
            channel.createRaidCfg().unlock("rsgrp").execute(0);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Only an SSB code of EX_EACCES counts as the lock-held error; a missing SSB code or any other
     * code returns false.
     */
    public boolean isLockedError(RaidManagerException rmex) {
        SsbCode ssbCode = rmex.getSsbCode();
        if (ssbCode != null && "EX_EACCES".equals(ssbCode.getCode())) {
            return true;
        }
        return false;
    }

    public List<RmiResourcelockStatus> getResourceLockStatus(Authentication auth) throws RipException {
        // Connection details come from the authenticated storage's SVP address and RMI port plus
        // the user's id and password, while the model and serial number identify the storage.
        AccessInfo accessInfo = new AccessInfo(auth.getStorage().getSvpIp(), auth.getStorage().getRmiPort(), auth.getUserId(), auth.getUserPassword());
        StorageInfo storageInfo = new StorageInfo(auth.getStorage().getModel(), auth.getStorage().getSerialNumber());
        try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(accessInfo, storageInfo)) {
            rip.getRmiApiCtrl().invoke(rmiConnection , RmiKeyValueFrameworkFunction.SANreadOperationLockStatus);

        }
        return null;
    }

}
