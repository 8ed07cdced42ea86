/*
 * Contract for an open RMI session to a storage system. It exposes the session's negotiator, its
 * account and storage identity and its current lock, and the settings that decide when and how
 * locks are taken; close may end with an RmiInvocationException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiStorageNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;

public interface IRmiConnection extends AutoCloseable {
    IRmiStorageNegotiator getRmiNegotiator();
    AccountInfo getAccountInfo();
    StorageInfo getStorageInfo();
    RmiLockInfo getLockInfo();
    /**
     * When true, the controller's invoke methods take the storage lock before any state-changing
     * call.
     */
    boolean isAutoLock();
    void setAutoLock(boolean autoLock);
    ResourceLockCondition getResourceLockCondition();
    void setResourceLockCondition(ResourceLockCondition resourceLockCondition);
    void close() throws RmiInvocationException;
}
