/*
 * Abstract base that holds the state of one RMI session: its negotiator, account, storage info,
 * current lock and lock settings. connect creates the negotiator for the series, access data and
 * storage info, then initialises it with the subclass's pattern, so it must run before lock,
 * unlock, keepAlive or close. lock and unlock go through the negotiator and keep lockInfo up to
 * date, and the controller reads that field to skip repeat locking. close releases the lock only
 * under auto-lock, always logs off, and writes any error to the trace log instead of throwing it.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiKeepAliveFailedException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.def.RmiApiPattern;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.RmiNegotiatorFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiStorageNegotiator;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf.IRmiInterfaceNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import org.apache.commons.lang.exception.ExceptionUtils;

abstract class RmiConnection implements IRmiConnection {
    
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiConnection.class);
    
    protected RmiApiEnv env;
    protected IRmiStorageNegotiator rmiNegotiator;
    protected AccountInfo accountInfo;
    protected StorageInfo storageInfo;
    /**
     * Null means no lock is held; lock and setLockInfo set it, and a successful unlock clears it.
     */
    protected RmiLockInfo lockInfo;
    /**
     * Defaults to on. It also decides whether close releases the lock before logging off.
     */
    protected boolean autoLock = true;
    protected ResourceLockCondition resourceLockCondition = ResourceLockCondition.AllResource;
    
    public RmiConnection(RmiApiEnv env, AccountInfo accountInfo) {
        this.env = env;
        this.accountInfo = accountInfo;
    }
    
    public void connect(StorageSeries series, AccessInfo accessInfo, StorageInfo storageInfo) throws RmiInvocationException {
        this.storageInfo = storageInfo;
        rmiNegotiator = RmiNegotiatorFactory.createRmiNegotiator(env, series, accessInfo, storageInfo);
        rmiNegotiator.init(getRmiPattern());
    }
    
    protected abstract RmiApiPattern getRmiPattern();
    
    @Override
    public IRmiStorageNegotiator getRmiNegotiator() {
        return rmiNegotiator;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Null for a supervisor connection, which is opened without storage info.
     */
    @Override
    public StorageInfo getStorageInfo() {
        return storageInfo;
    }

    @Override
    public RmiLockInfo getLockInfo() {
        return lockInfo;
    }
    
    public void setLockInfo(RmiLockInfo lockInfo) {
        this.lockInfo = lockInfo;
    }

    public RmiLockInfo lock() throws RmiInvocationException {

        // If the negotiator throws, this assignment is skipped and any earlier lockInfo is kept.
        lockInfo = rmiNegotiator.lock(this);
        return lockInfo;
    }
    
    /**
     * Keeps the session alive while waiting for a lock, with a light status read on the I/F
     * control adapter. A connection without the I/F pattern has nothing to keep alive.
     */
    public void keepAlive() throws RmiKeepAliveFailedException {
        IRmiInterfaceNegotiator interfaceNegotiator = rmiNegotiator.getInterfaceNegotiator();
        if (interfaceNegotiator == null) {
            return;
        }
        try {
            interfaceNegotiator.getControlAdapter().getSetStatus();
        } catch (RmiInvocationException e) {
            // Only invocation failures are wrapped into the keep-alive exception; other runtime
            // errors pass through unchanged.
            throw new RmiKeepAliveFailedException(e);
        }
    }

    public void unlock() throws RmiInvocationException {
        
        if (lockInfo == null) {
            return;
        }
        // lockInfo is cleared only after the negotiator's unlock returns, so after a failed
        // release the connection still reports the lock as held.
        rmiNegotiator.unlock(this);
        lockInfo = null;
    }

    @Override
    public boolean isAutoLock() {
        return autoLock;
    }

    @Override
    public void setAutoLock(boolean autoLock) {
        this.autoLock = autoLock;
    }

    @Override
    public ResourceLockCondition getResourceLockCondition() {
        return resourceLockCondition;
    }

    @Override
    public void setResourceLockCondition(ResourceLockCondition resourceLockCondition) {
        this.resourceLockCondition = resourceLockCondition;
    }
    
    /**
     * Declares no checked exception, so callers of this class need no handler; a failed unlock or
     * log-off is logged with its full stack trace.
     */
    @Override
    public void close() {
    	
    	final String METHOD_NAME = "close";
    	
    	try {
    		unlockAndLogoff();
    	} catch (RmiInvocationException e) {
    		String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
    	}
    }
    
    private void unlockAndLogoff() throws RmiInvocationException {
    	// The finally block makes log-off run even when unlock throws; if both throw, the log-off
    	// exception is the one that reaches close. With auto-lock off, a held lock is not released
    	// here.
    	try {
    		if (autoLock) {
    	        unlock();
    	    }
    	} finally {
    		logOff();
    	}
    }
    
    private void logOff() throws RmiInvocationException {
        rmiNegotiator.logOff(this);
    }
}
