/*
 * Reads the lock status of a storage's resource groups and converts it into DkcLockStatus lists.
 * One overload parses a SanResponse the caller already holds. The other opens an RMI interface
 * connection, fetches the lock list and copies each entry into a new DkcLockStatus field by field.
 */
package com.elbelio.hscs.focus.rip.dmn.lock;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.control.RmiInterfaceControlMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.framework.parser.ReadOperationLockStatusParser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceDKCLock;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.lanvivan.rmi.SanResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

public class StorageLockUtil {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(StorageLockUtil.class);

    /**
     * Thin delegate to ReadOperationLockStatusParser for callers that already hold a response.
     */
    public static List<DkcLockStatus> getResourcelockStatus(SanResponse sanResponse) throws RmiInvocationException {
        return ReadOperationLockStatusParser.getResourcelockStatus(sanResponse);
    }

    /**
     * Returns an empty list when the storage reports no locks and null when the RMI call fails, so
     * callers must handle both.
     */
    public static List<DkcLockStatus> getResourcelockStatus(RipManagerContext rip, StorageEntity storage, AccessInfo accessInfo) throws RmiInvocationException {
        final String METHOD_NAME = "getResourcelockStatus";
        List<RmiInterfaceDKCLock> resourceLockStatusList = null;
        List<DkcLockStatus> dkcLockStatusList = new ArrayList<DkcLockStatus>();

        RmiApiController rmi = rip.getRmiApiCtrl();
        StorageInfo storageInfo = new StorageInfo(storage.getModel(), storage.getSerialNumber());
        // Opening happens in the try-with-resources header, so an RmiInvocationException from
        // opening, invoking or closing the connection is caught by the handler below.
        try (IRmiInterfaceConnection rmiConnection = rmi.openInterfaceConnection(accessInfo, storageInfo)) {
            resourceLockStatusList = rmi.invoke(rmiConnection, RmiInterfaceControlMeta.GetDkcLockList,
                    RmiInterfaceDKCLock.class);

            // Builds one DkcLockStatus per returned entry, in the same order, copying access type,
            // host name, start time, lock flag, resource group id, session id and user name.
            for (RmiInterfaceDKCLock dkclock : resourceLockStatusList ) {
                DkcLockStatus lockStatus = new DkcLockStatus();
                lockStatus.setAccessType(dkclock.getAccessType());
                lockStatus.setHostName(dkclock.getHostName());
                lockStatus.setLockStartTime(dkclock.getLockStartTime());
                lockStatus.setLocked(dkclock.isLocked());
                lockStatus.setResourceGroupID(dkclock.getResourceGroupID());
                lockStatus.setSessionID(dkclock.getSessionID());
                lockStatus.setUserName(dkclock.getUserName());
                dkcLockStatusList.add(lockStatus);
            }
        } catch (RmiInvocationException e) {
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
            // The failure is logged and reported only as null; the exception declared in the
            // signature is not rethrown on this path.
            return null;
        }
        return dkcLockStatusList;
    }
}
