/*
 * Opens key-value and interface RMI connections to a storage system and runs functions over them,
 * taking the storage lock first when a call changes state and the connection is set to auto-lock.
 * The open methods build AccountInfo, AccessInfo and StorageInfo from an Authentication or from
 * given access data, then create and connect a connection, which sets up its negotiator. The
 * invoke methods hand the work to RmiExecuter, and key-value responses are then passed to
 * RmiUtils.checkResponse. Locking retries only while the storage reports the lock as held by
 * another, sleeping the configured interval between tries. The lock info is cached on the
 * connection, so later lock calls return it without contacting the storage.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.common.StorageErrorUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiInterfaceMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.IRmiKeyValueFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiErrorCode;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiLockInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.RmiInterfaceCategory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.RmiDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueCommon;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.RmiNegotiatorFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.base.IRmiStorageNegotiator;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.ArrayUtils;

public class RmiApiController {
    
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RmiApiController.class);
    
    /**
     * Evaluated once when the class loads, so a later change to the default locale does not alter
     * the result.
     */
    private static final boolean isJapaneseEnvironment = 
            Locale.getDefault().equals(Locale.JAPAN) || Locale.getDefault().equals(Locale.JAPANESE);

    /**
     * Passed to every connection this controller opens, and read by lock for the retry count and
     * interval.
     */
    private RmiApiEnv env;
    
    public RmiApiController(RmiApiEnv env) {
        this.env = env;
    }
    
    /*============================================================================*
     * init
     *============================================================================*/
    public void init() {

    }
    
    /*============================================================================*
     * open method
     *============================================================================*/
    public IRmiKeyValueConnection openSupervisorConnection(
            AccessInfo accessInfo, StorageSeries series) throws RmiInvocationException {
        // No StorageInfo is given, so connect receives null and the connection's getStorageInfo
        // returns null; the series comes from the caller and not from a storage model.
        AccountInfo accountInfo = new AccountInfo(accessInfo.getUserId(), accessInfo.getUserPassword());
        RmiKeyValueConnection rmiConnection = new RmiKeyValueConnection(env, accountInfo);
        rmiConnection.connect(series, accessInfo, null);
        return rmiConnection;
    }
    
    /*============================================================================*
     * keyvalue model
     *============================================================================*/
    public IRmiKeyValueConnection openKeyValueConnection(Authentication auth) throws RmiInvocationException {
        
        // The address and port come from the stored storage entity, while the credentials and the
        // account come from the Authentication itself.
        StorageEntity storageEntity = auth.getStorage();
        AccessInfo accessInfo = new AccessInfo(storageEntity.getSvpIp(), storageEntity.getRmiPort(), auth.getUserId(), auth.getUserPassword());
        StorageInfo storageInfo = new StorageInfo(storageEntity.getModel(), storageEntity.getSerialNumber());
        return openKeyValueConnection(auth.getAccountInfo(), accessInfo, storageInfo);
    }
    
    /**
     * The account is built from the same user id and password that the access info carries.
     */
    public IRmiKeyValueConnection openKeyValueConnection(AccessInfo accessInfo, StorageInfo storageInfo) throws RmiInvocationException {
        AccountInfo accountInfo = new AccountInfo(accessInfo.getUserId(), accessInfo.getUserPassword());
        return openKeyValueConnection(accountInfo, accessInfo, storageInfo);
    }
    
    /**
     * The series is taken from storageInfo's model, so storageInfo and its model must be non-null
     * here.
     */
    private IRmiKeyValueConnection openKeyValueConnection(
            AccountInfo accountInfo, AccessInfo accessInfo, StorageInfo storageInfo) throws RmiInvocationException {
        
        RmiKeyValueConnection rmiConnection = new RmiKeyValueConnection(env, accountInfo);
        rmiConnection.connect(storageInfo.getModel().getSeries(), accessInfo, storageInfo);
        return rmiConnection;
    }

    /**
     * No input data is sent; the null input is passed on to the executer.
     */
    public <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(IRmiKeyValueConnection rmiConnection,
            IRmiKeyValueFunction function, Class<T> modelType) throws RmiInvocationException {
        
        return invoke(rmiConnection, function, modelType, null);
    }

    /**
     * The input array must be non-null and non-empty or the assertion fails, and only its first
     * element is sent.
     */
    public <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(IRmiKeyValueConnection rmiConnection,
            IRmiKeyValueFunction function, T... inputData) throws RmiInvocationException {
        
        if (ArrayUtils.isEmpty(inputData)) {
            Assert.fail();
        }
        
        // The model type is the array's component type, which is the type T has at the call site
        // and not the element's own class; for example, two Foo arguments give Foo.class, and only
        // the first is executed.
        Class<T> modelType = (Class<T>) inputData.getClass().getComponentType();
        return invoke(rmiConnection, function, modelType, inputData[0]);
    }

    private <T extends RmiKeyValueCommon> RmiKeyValueResponse<T> invoke(IRmiKeyValueConnection rmiConnection,
            IRmiKeyValueFunction function, Class<T> modelType, T inputData) throws RmiInvocationException {

        // The lock is taken only for functions that need it and only under auto-lock; if the
        // connection already holds a lock, lock returns it without contacting the storage.
        if (function.needsLock() && rmiConnection.isAutoLock()) {
            lock(rmiConnection);
        }
        RmiKeyValueResponse<T> response = RmiExecuter.execute(rmiConnection, function, modelType, inputData);
        // The response is checked against the function and the connection's negotiator before it
        // is returned to the caller.
        RmiUtils.checkResponse(response, function, rmiConnection.getRmiNegotiator());
        return response;
    }
    
    /*============================================================================*
     * interface model
     *============================================================================*/
    public IRmiInterfaceConnection openInterfaceConnection(Authentication auth) throws RmiInvocationException {
        
        // Built the same way as for the key-value connection; only the connection type differs.
        StorageEntity storageEntity = auth.getStorage();
        AccessInfo accessInfo = new AccessInfo(
                storageEntity.getSvpIp(), auth.getStorage().getRmiPort(), auth.getUserId(), auth.getUserPassword());
        StorageInfo storageInfo = new StorageInfo(storageEntity.getModel(), storageEntity.getSerialNumber());
        return openInterfaceConnection(auth.getAccountInfo(), accessInfo, storageInfo);
    }
    
    public IRmiInterfaceConnection openInterfaceConnection(AccessInfo accessInfo, StorageInfo storageInfo) throws RmiInvocationException {
        AccountInfo accountInfo = new AccountInfo(accessInfo.getUserId(), accessInfo.getUserPassword());
        return openInterfaceConnection(accountInfo, accessInfo, storageInfo);
    }
    
    private IRmiInterfaceConnection openInterfaceConnection(
            AccountInfo accountInfo, AccessInfo accessInfo, StorageInfo storageInfo) throws RmiInvocationException {
        
        RmiInterfaceConnection rmiConnection = new RmiInterfaceConnection(env, accountInfo);
        rmiConnection.connect(storageInfo.getModel().getSeries(), accessInfo, storageInfo);
        return rmiConnection;
    }

    public <T extends RmiDataModel> List<T> invoke(IRmiInterfaceConnection rmiConnection,
            IRmiInterfaceMeta rmiMeta, Class<T> modelType) throws RmiInvocationException {

        // Only Set-category interfaces take the lock. Unlike the key-value invoke, the result list
        // is returned without a response check.
        if (RmiInterfaceCategory.Set == rmiMeta.getCategory() && rmiConnection.isAutoLock()) {
            lock(rmiConnection);
        }
        List<T> response = RmiExecuter.execute(rmiConnection, rmiMeta, modelType);
        return response;
    }
    
    public <T extends RmiDataModel> List<T> invoke(IRmiInterfaceConnection rmiConnection,
            IRmiInterfaceMeta rmiMeta, T... inputData) throws RmiInvocationException {

        // All input elements are passed to the executer, unlike the key-value varargs invoke,
        // which sends only the first.
        if (RmiInterfaceCategory.Set == rmiMeta.getCategory() && rmiConnection.isAutoLock()) {
            lock(rmiConnection);
        }
        List<T> response = RmiExecuter.execute(rmiConnection, rmiMeta, inputData);
        return response;
    }
    
    /*============================================================================*
     * common
     *============================================================================*/
    public RmiLockInfo lock(IRmiConnection rmiConnection) throws RmiInvocationException {
        // Retries by default, up to the storage access count from env.
        return lock(rmiConnection, true);
    }
    
    public RmiLockInfo lock(IRmiConnection rmiConnection, boolean doRetry) throws RmiInvocationException {
        
        final String METHOD_NAME = "lock";

        // An existing lock is returned as is, with no storage call and no retry loop, whatever
        // doRetry says.
        if (rmiConnection.getLockInfo() != null) {
            return rmiConnection.getLockInfo();
        }
        
        RmiLockInfo lockInfo = null;
        // For example, a count of 3 gives tries 1, 2 and 3 with at most two sleeps between them,
        // and the third failure throws. Without retry, or with a count of 0 or less, the first
        // failure already reaches the limit.
        int maxTryCount = (!doRetry) ? 1 : env.getStorageAccessCount();
        long retryInterval = env.getStorageAccessInterval();
        int tryCount = 1;
        
        while (true) {
            try {
                // The connection must be a RmiConnection subclass for this cast;
                // RmiConnection.lock also stores the result on the connection.
                lockInfo = ((RmiConnection) rmiConnection).lock();
                    
                LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_STORAGE_LOCK_SUCCEEDED();
                logger.put(METHOD_NAME, logMsg);
                break;
                
            } catch (RmiInvocationException rie) {

                RmiError rmiError = rie.getRmiError();
                // Any failure without an RmiError, or with one not meaning "locked by another", is
                // logged and rethrown unchanged and not retried.
                if (rmiError == null || !hasAlreadyLockedByAnother(rmiError.getErrCode1(), rmiError.getErrCode2())) {
                    LogMsg logMsg = RipMessage.get().DMN_EXT_STORAGE_LOCK_FAILED();
                    logger.put(METHOD_NAME, logMsg);
                    throw rie;
                }

                // After the last allowed try, the error is wrapped in a new exception that carries
                // the failure message.
                if (tryCount >= maxTryCount) {
                    LogMsg logMsg = RipMessage.get().DMN_EXT_STORAGE_LOCK_FAILED();
                    logger.put(METHOD_NAME, logMsg);
                    throw new RmiInvocationException(logMsg, rie);
                }

                try {
                    // The message gets the tries left and the maximum, e.g. 2 and 3 after the
                    // first failure of three.
                    LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_STORAGE_LOCK_RETRY(maxTryCount - tryCount, maxTryCount);
                    logger.put(METHOD_NAME, logMsg);

                    Thread.sleep(retryInterval);
                } catch (InterruptedException ie) {
                    LogMsg logMsg = RipMessage.get().DMN_EXT_STORAGE_LOCK_FAILED();
                    logger.put(METHOD_NAME, logMsg);
                    // An interrupted sleep ends the retries with a wrapped exception instead of
                    // trying again.
                    throw new RmiInvocationException(logMsg, ie);
                }
                
                tryCount++;
            }
        }

        return lockInfo;
    }
    
    public void unlock(IRmiConnection rmiConnection) throws RmiInvocationException {
        
        final String METHOD_NAME = "unlock";

        // Unlocking a connection that holds no lock does nothing and makes no storage call.
        if (rmiConnection.getLockInfo() == null) {
            return;
        }
        
        ((RmiConnection) rmiConnection).unlock();
        LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RMI_STORAGE_LOCK_SUCCEEDED();
        logger.put(METHOD_NAME, logMsg);
    }
    
    /**
     * Attaches lock info obtained elsewhere, so lock then returns it without contacting the
     * storage and unlock sends the release; a null value fails the assertion.
     */
    public void setLockInfo(IRmiConnection rmiConnection, RmiLockInfo lockInfo) {
        
        if (lockInfo == null) {
            Assert.fail();
        }
        ((RmiConnection) rmiConnection).setLockInfo(lockInfo);
    }

    /**
     * True when the error code pair matches any of the three listed RmiErrorCode values; only
     * these lead lock into a retry.
     */
    private boolean hasAlreadyLockedByAnother(int errCode, int errData) {
        if (!StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_2_9000, errCode, errData) &&
            !StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_2_2016, errCode, errData) &&
            !StorageErrorUtils.matchesErrorCode(RmiErrorCode.CODE_3_2016, errCode, errData)) {
            return false;
        }
        return true;
    }
    
    /*============================================================================*
     * utils
     *============================================================================*/
    public void checkRmiServer(StorageSeries series, AccessInfo access) throws RmiInvocationException {
        
        // The negotiator is created without storage info and is not initialised with a pattern,
        // because it is used only for the server check.
        IRmiStorageNegotiator rmiNegotiator = RmiNegotiatorFactory.createRmiNegotiator(env, series, access, null);
        rmiNegotiator.checkRmiServer();
    }
    
    public static boolean isJapaneseEnvironment() {
        return isJapaneseEnvironment;
    }
}
