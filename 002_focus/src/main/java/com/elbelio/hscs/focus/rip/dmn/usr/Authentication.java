package com.elbelio.hscs.focus.rip.dmn.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.base.MessageIDAllocator;
import com.elbelio.hscs.focus.rip.fw.logger.RipLoggerFactory;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.usr.IUserLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * The common class to retain the authorization information. <br>
 * A unique key, the last command execution time, the account information, the
 * log output handle, and the number of the command execution are retained.
 */
public class Authentication implements IUserLogger, Cloneable {

    private static ICommonLogger authenticationLogger = CommonLoggerFactory
        .getLogger(Authentication.class);
    private long uk;
    private long lastExecuteTime;
    private long lastLoginTime;
    private long lastAutoLogoutLoginTime;
    private ICommonLogger logger;
    private AccountInfo accountInfo;
    private long loggerUserId;
    /**
     * Atomic because the count is changed by concurrent command executions on the same
     * authentication.
     */
    private AtomicInteger executeCount = new AtomicInteger();
    private StorageEntity storage;
    /**
     * Sessions with the storage held through each GUM, keyed by the GUM's IP address. Concurrent
     * because the GUM session close listener removes entries while requests run.
     */
    private final Map<String, GumDkcSessionInfo> gumDkcSessionInfoMap =
        new ConcurrentHashMap<String, GumDkcSessionInfo>();

    /**
     * Generate a new authentication instance.
     * 
     * @param uk the unique key
     * @param storage the storage to be accessed
     * @param userId the user ID
     * @param userPassword the password
     */
    public Authentication(long uk, StorageEntity storage, String userId,
        String userPassword) {
        this(uk, storage, userId, userPassword, true);
    }

    /**
     * Generate an authentication instance.
     * 
     * @param uk the unique key
     * @param storage the storage to be accessed
     * @param userId the user ID
     * @param userPassword the password
     * @param isNew True: generate the new authentication information (the
     *            system time is set as the last command execution time, the
     *            last authentication time and the last auto logout
     *            authentication time) False: the generated authentication
     *            information is used for update
     */
    public Authentication(long uk, StorageEntity storage, String userId,
        String userPassword, boolean isNew) {

        this.uk = uk;
        this.storage = storage;
        this.accountInfo = new AccountInfo(userId, userPassword);

        // When isNew is false the times stay 0 until updateAuthorization copies them from the
        // existing instance.
        if (isNew) {
            // Generate the new authentication information
            long currentTime = System.currentTimeMillis();
            lastExecuteTime = currentTime;
            lastLoginTime = currentTime;
            lastAutoLogoutLoginTime = currentTime;
        }

        // Every instance takes a new message ID and logger, even when updateAuthorization later
        // replaces both with the old ones.
        loggerUserId = MessageIDAllocator.getInstance().getNextMessageID();
        logger = RipLoggerFactory.getLogger(userId, loggerUserId);
    }

    /**
     * Update the authentication information with the existing authentication
     * information.
     * 
     * @param oldAuth the existing authentication information
     */
    public void updateAuthorization(Authentication oldAuth) {
        uk = oldAuth.getUK();
        lastExecuteTime = oldAuth.getLastExecuteTime();
        lastLoginTime = oldAuth.getLastLoginTime();
        lastAutoLogoutLoginTime = oldAuth.getLastAutoLogoutLoginTime();
        // The count is copied as a value, so the two instances count independently afterwards.
        executeCount.set(oldAuth.getExecuteCount());
        logger = oldAuth.getLogger();
        loggerUserId = oldAuth.getLoggerUserId();
        gumDkcSessionInfoMap.putAll(oldAuth.gumDkcSessionInfoMap);
    }

    // <editor-fold defaultstate="collapsed" desc="accessor">

    /**
     * The session unique key is set.
     * 
     * @param uk the unique key
     */
    public void setUK(long uk) {
        this.uk = uk;
    }

    /**
     * The unique key is retrieved.
     * 
     * @return the unique key
     */
    public long getUK() {
        return this.uk;
    }

    /**
     * The last command execution time is returned.
     * 
     * @return the last command execution time
     */
    public long getLastExecuteTime() {
        return lastExecuteTime;
    }

    /**
     * Set the current system time as the last command execution time.
     */
    public void updateLastExecuteTime() {
        lastExecuteTime = System.currentTimeMillis();
    }

    /**
     * Last authentication time is obtained.
     * 
     * @return the last authentication time
     */
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    /**
     * Set the current system time as the last authentication time.
     */
    public void updateLastLoginTime() {
        lastLoginTime = System.currentTimeMillis();
    }

    /**
     * Returns the last auto logout authentication time.
     * 
     * @return last auto logout authentication time
     */
    public long getLastAutoLogoutLoginTime() {
        return lastAutoLogoutLoginTime;
    }

    /**
     * Sets the current system time as the last auto logout authentication time.
     */
    public void updateLastAutoLogoutLoginTime() {
        lastAutoLogoutLoginTime = System.currentTimeMillis();
    }

    /**
     * Set the last auto logout authentication time.
     * 
     * @param lastAutoLogoutLoginTime last auto logout authentication time
     */
    public void setLastAutoLogoutLoginTime(long lastAutoLogoutLoginTime) {
        this.lastAutoLogoutLoginTime = lastAutoLogoutLoginTime;
    }

    /**
     * The common log output class is retrieved. This instance is generated per
     * authentication information.
     * 
     * @return the common log output class
     */
    @Override
    public ICommonLogger getLogger() {
        return logger;
    }

    /**
     * Set the command execution count.
     * 
     * @param executeCount the command execution count
     */
    public void setExecuteCount(int executeCount) {
        this.executeCount.set(executeCount);
    }

    /**
     * Account information is returned.
     * 
     * @return account information
     */
    public AccountInfo getAccountInfo() {
        return this.accountInfo;
    }

    /**
     * Set the account information.
     * 
     * @param accountInfo account information
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * The command execution count is returned.
     * 
     * @return the command execution count
     */
    public int getExecuteCount() {
        return executeCount.intValue();
    }

    /**
     * The command execution count is incremented.
     * 
     * @return the command execution count
     */

    public int incrementExecuteCount() {
        return executeCount.incrementAndGet();
    }

    /**
     * Decrement the command execution count.
     * 
     * @return the command execution count
     */
    public int decrementExecuteCount() {

        final String METHOD_NAME = "decrementExecuteCount";

        // The check and decrement are not one atomic step, so two concurrent callers at 1 can both
        // pass and drive the count to -1.
        if (executeCount.intValue() > 0) {
            return executeCount.decrementAndGet();
        } else {
            // The exception is built only to capture a stack trace of the unbalanced decrement for
            // logging; it is never thrown.
            IllegalThreadStateException e = new IllegalThreadStateException();
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            authenticationLogger.put(METHOD_NAME, stMsg);
            // Returns 0 instead of failing so an extra decrement does not break the caller.
            return 0;
        }
    }

    /**
     * Get a logging user ID
     * 
     * @return a logging user ID
     */
    @Override
    public long getLoggerUserId() {
        return loggerUserId;
    }

    /**
     * Set the storage.
     * 
     * @param storage storage
     */
    public void setStorage(StorageEntity storage) {
        this.storage = storage;
    }

    /**
     * Get the storage.
     * 
     * @return storage
     */
    public StorageEntity getStorage() {
        return storage;
    }

    /**
     * Get the userId.
     * 
     * @return userId
     */
    public String getUserId() {
        return accountInfo.getUserId();
    }

    /**
     * Get userPassword.
     * 
     * @return userPassword
     */
    public String getUserPassword() {
        return accountInfo.getUserPassword();
    }

    /**
     * Get the session with the storage held through a GUM.
     * 
     * @param gumIp IP address of the GUM
     * @return the session, or null when none is held through that GUM
     */
    public GumDkcSessionInfo getGumDkcSessionInfo(String gumIp) {
        return gumDkcSessionInfoMap.get(gumIp);
    }

    /**
     * Keep a session with the storage, under the IP address of the GUM that holds it; it replaces
     * the one held through the same GUM.
     * 
     * @param sessionInfo the session
     */
    public void setGumDkcSessionInfo(GumDkcSessionInfo sessionInfo) {
        gumDkcSessionInfoMap.put(sessionInfo.getGumIp(), sessionInfo);
    }

    /**
     * Forget the session with the storage held through a GUM.
     * 
     * @param gumIp IP address of the GUM
     */
    public void deleteGumDkcSessionInfo(String gumIp) {
        gumDkcSessionInfoMap.remove(gumIp);
    }

    @Override
    public Authentication clone() {
        try {
            return (Authentication) super.clone();
        } catch (CloneNotSupportedException e) {
            final String METHOD_NAME = "clone";
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            authenticationLogger.put(METHOD_NAME, traceMsg);
            // Cloneable is implemented, so this branch is not expected to run.
            throw new InternalError();
        }
    }
    // </editor-fold>
}
