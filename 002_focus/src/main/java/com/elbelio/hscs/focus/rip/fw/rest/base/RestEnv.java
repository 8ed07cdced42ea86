/*
 * A mutable holder for the REST service's settings: address, port, secure flag, context path,
 * debug flag, supported locales, request body limit, and the wait, interval, expiry and storage
 * limits used elsewhere. Each field has a getter and a setter that store and return the value
 * without checks, conversion or defaults. Unset numbers read 0, unset booleans false, and unset
 * Strings and the locale list null. toString hands the whole object to StringUtil.
 */
package com.elbelio.hscs.focus.rip.fw.rest.base;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

import java.util.List;
import java.util.Locale;

public class RestEnv {
    /**
     * Null until setRestIp is called; this class never joins it with restPort, so callers put the
     * address together themselves.
     */
    private String restIp;

    /**
     * Defaults to 0, and no range check is made, so a negative or over-large port is stored as
     * given.
     */
    private int restPort;

    /**
     * Exposed through isSecure() and setSecure(), so bean-style tools see the property name
     * "secure" rather than "isSecure".
     */
    private boolean isSecure;

    /**
     * Stored verbatim; no leading or trailing slash is added or checked.
     */
    private String contextPath;

    private boolean debugMode;

    /**
     * The list reference is kept as given, not copied.
     */
    private List<Locale> supportLocales;

    /**
     * Being an int, the largest limit it can hold is Integer.MAX_VALUE; 0 when never set.
     */
    private int maxBodyRequestBytes;

    private int storageDeviceListInterval;

    /**
     * The timeout and interval fields carry no unit here; the unit is whatever the code reading
     * them applies.
     */
    private int pairEvtWaitTimeOut;

    /**
     * Nothing ties this interval to pairEvtWaitTimeOut, so an interval longer than the timeout is
     * accepted.
     */
    private int pairEvtWaitTimeOutInterval;

    private int snapshotWaitTimeOut;

    private int remotePairEvtWaitTimeOut;

    /**
     * Like the local pair, this interval and remotePairEvtWaitTimeOut are set and read
     * independently.
     */
    private int remotePairEvtWaitTimeOutInterval;

    private int remotePairInstanceExpireTime;

    private int lockStatusMonitoringInterval;

    /**
     * No lower bound is enforced, so 0 or a negative count is stored as is.
     */
    private int localStorageMaxNumber;

    private int localStorageDeletionWaitTime;

    private String restVersion;

    /**
     * @return restIp
     */
    public String getRestIp() {
        return restIp;
    }

    /**
     * @param restIp
     *            セットする restIp
     */
    public void setRestIp(String restIp) {
        this.restIp = restIp;
    }

    /**
     * @return restPort
     */
    public int getRestPort() {
        return restPort;
    }

    /**
     * @param restPort
     *            セットする restPort
     */
    public void setRestPort(int restPort) {
        this.restPort = restPort;
    }

    /**
     * @return isSecure
     */
    public boolean isSecure() {
        return isSecure;
    }

    /**
     * @param isSecure
     *            セットする isSecure
     */
    public void setSecure(boolean isSecure) {
        this.isSecure = isSecure;
    }

    /**
     * @return contextPath
     */
    public String getContextPath() {
        return contextPath;
    }

    /**
     * @param contextPath
     *            セットする contextPath
     */
    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    /**
     * @return debugMode
     */
    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * @param debugMode
     *            セットする debugMode
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * @return supportLocales
     */
    public List<Locale> getSupportLocales() {
        // Returns the held list itself, so a caller that edits it changes this object's locales
        // too.
        return this.supportLocales;
    }

    /**
     * @param supportLocales
     *            セットする supportLocales
     */
    public void setSupportLocales(List<Locale> supportLocales) {
        // Keeps the caller's reference, so later changes to that list show up here; null is
        // accepted.
        this.supportLocales = supportLocales;
    }

    /**
     * @return maxBodyRequestBytes
     */
    public int getMaxBodyRequestBytes() {
        return this.maxBodyRequestBytes;
    }

    /**
     * @param maxBodyRequestBytes
     *            セットする maxBodyRequestBytes
     */
    public void setMaxBodyRequestBytes(int maxBodyRequestBytes) {
        this.maxBodyRequestBytes = maxBodyRequestBytes;
    }

    /**
     * @return storageDeviceListInterval
     */
    public int getStorageDeviceListInterval() {
        return storageDeviceListInterval;
    }

    /**
     * @param storageDeviceListInterval
     *          セットする storageDeviceListInterval
     */
    public void setStorageDeviceListInterval(int storageDeviceListInterval) {
        this.storageDeviceListInterval = storageDeviceListInterval;
    }

    public int getPairEvtWaitTimeOut() {
        return pairEvtWaitTimeOut;
    }

    public void setPairEvtWaitTimeOut(int pairEvtWaitTimeOut) {
        this.pairEvtWaitTimeOut = pairEvtWaitTimeOut;
    }

    public int getPairEvtWaitTimeOutInterval() {
        return this.pairEvtWaitTimeOutInterval;
    }

    public void setPairEvtWaitTimeOutInterval(int pairEvtWaitTimeOutInterval) {
        this.pairEvtWaitTimeOutInterval = pairEvtWaitTimeOutInterval;
    }

    /**
     * @return snapshotWaitTimeOut を戻します。
     */
    public int getSnapshotWaitTimeOut() {
        return snapshotWaitTimeOut;
    }

    /**
     * @param snapshotWaitTimeOut snapshotWaitTimeOut を設定。
     */
    public void setSnapshotWaitTimeOut(int snapshotWaitTimeOut) {
        this.snapshotWaitTimeOut = snapshotWaitTimeOut;
    }

    public int getRemotePairEvtWaitTimeOut() {
        return remotePairEvtWaitTimeOut;
    }

    public void setRemotePairEvtWaitTimeOut(int remotePairEvtWaitTimeOut) {
        this.remotePairEvtWaitTimeOut = remotePairEvtWaitTimeOut;
    }

    public int getRemotePairEvtWaitTimeOutInterval() {
        return remotePairEvtWaitTimeOutInterval;
    }

    public void setRemotePairEvtWaitTimeOutInterval(int remotePairEvtWaitTimeOutInterval) {
        this.remotePairEvtWaitTimeOutInterval = remotePairEvtWaitTimeOutInterval;
    }

    public int getRemotePairInstanceExpireTime() {
        return this.remotePairInstanceExpireTime;
    }

    public void setRemotePairInstanceExpireTime(int remotePairInstanceExpireTime) {
        this.remotePairInstanceExpireTime = remotePairInstanceExpireTime;
    }

    /**
     * @return lockStatusMonitoringInterval
     */
    public int getLockStatusMonitoringInterval() {
        return lockStatusMonitoringInterval;
    }

    /**
     * @param lockStatusMonitoringInterval セットする lockStatusMonitoringInterval
     */
    public void setLockStatusMonitoringInterval(int lockStatusMonitoringInterval) {
        this.lockStatusMonitoringInterval = lockStatusMonitoringInterval;
    }

    /**
     * @return localStorageMaxNumber
     */
    public int getLocalStorageMaxNumber() {
        return localStorageMaxNumber;
    }

    /**
     * @param localStorageMaxNumber セットする localStorageMaxNumber
     */
    public void setLocalStorageMaxNumber(int localStorageMaxNumber) {
        this.localStorageMaxNumber = localStorageMaxNumber;
    }

    /**
     * @return localStorageDeletionWaitTime
     */
    public int getLocalStorageDeletionWaitTime() {
        return localStorageDeletionWaitTime;
    }

    /**
     * @param localStorageDeletionWaitTime セットする localStorageDeletionWaitTime
     */
    public void setLocalStorageDeletionWaitTime(int localStorageDeletionWaitTime) {
        this.localStorageDeletionWaitTime = localStorageDeletionWaitTime;
    }

    /**
     * @return restVersion を戻します。
     */
    public String getRestVersion() {
        return restVersion;
    }

    /**
     * @param restVersion restVersion を設定。
     */
    public void setRestVersion(String restVersion) {
        this.restVersion = restVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The text layout comes entirely from StringUtil.toString applied to this object.
        return StringUtil.toString(this);
    }
}
