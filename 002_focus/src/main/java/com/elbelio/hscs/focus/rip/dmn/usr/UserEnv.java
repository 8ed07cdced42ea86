/*
 * Holds login and session settings with their defaults. The time settings that have setters take
 * minutes or days and store milliseconds, while the other setters store their argument as given.
 */
package com.elbelio.hscs.focus.rip.dmn.usr;

import com.elbelio.hscs.focus.rip.fw.base.StringUtil;

public class UserEnv {

    /**
     * Default 60000 ms, one minute.
     */
    private long reLoginTime = 60000L;

    /**
     * Default 604,800,000 ms, seven days.
     */
    private long logoutDay = 7L * 24L * 60L * 60L * 1000L;

    /**
     * Has no setter, so it always keeps its default, as do loginInterruptTime and
     * sessionThreadSleep.
     */
    private long logoutThreadSleep = 1L;

    /**
     * Default 300,000 ms, five minutes; the setter takes minutes.
     */
    private long autoLogoutLoginTime = 5L * 60L * 1000L;

    private long loginInterruptTime = 1000L;

    private long sessionThreadSleep = 1L;

    /**
     * Default 300,000 ms, five minutes; the setter takes minutes.
     */
    private long sessionAliveTime = 5L * 60L * 1000L;

    private int maxSessionCount = 16;

    /**
     * The setter stores this value unconverted, unlike the time settings above.
     */
    private long permissionCollectionTimeout = 5L;

    /** Whether users may be authenticated by the REST server on the storage's SVP (local authentication). */
    private boolean localAuthenticationEnable;

    /** Connect timeout of the local authentication, in seconds. */
    private int localAuthenticationConnectTimeout = 10;

    public long getReLoginTime() {
        return reLoginTime;
    }

    /**
     * Takes minutes: 3 becomes 3 × 60 × 1000 = 180,000 ms.
     */
    public void setReLoginTime(long setReLoginTime) {
        this.reLoginTime = setReLoginTime
                * 60L
                * 1000L;
    }

    public long getLogoutDay() {
        return logoutDay;
    }

    /**
     * Takes days: 2 becomes 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
     */
    public void setLogoutDay(long setLogoutDay) {
        this.logoutDay = setLogoutDay * 24L
                * 60L
                * 60L
                * 1000L;
    }

    public long getLogoutThreadSleep() {
        return logoutThreadSleep;
    }

    public long getAutoLogoutLoginTime() {
        return autoLogoutLoginTime;
    }

    public void setAutoLogoutLoginTime(long autoLogoutLoginTime) {
        this.autoLogoutLoginTime = autoLogoutLoginTime
                * 60L
                * 1000L;
    }

    public long getLoginInterruptTime() {
        return loginInterruptTime;
    }

    public long getSessionThreadSleep() {
        return sessionThreadSleep;
    }

    public long getSessionAliveTime() {
        return sessionAliveTime;
    }

    public void setSessionAliveTime(long sessionAliveTime) {
        this.sessionAliveTime = sessionAliveTime
                * 60L
                * 1000L;
    }

    public int getMaxSessionCount() {
        return maxSessionCount;
    }

    /**
     * Stored as given, with no range check, so zero or a negative value is accepted.
     */
    public void setMaxSessionCount(int maxSessionCount) {
        this.maxSessionCount = maxSessionCount;
    }

    public long getPermissionCollectionTimeout() {
        return permissionCollectionTimeout;
    }

    public void setPermissionCollectionTimeout(long permissionCollectionTimeout) {
        this.permissionCollectionTimeout = permissionCollectionTimeout;
    }

    public boolean isLocalAuthenticationEnable() {
        return localAuthenticationEnable;
    }

    public void setLocalAuthenticationEnable(boolean localAuthenticationEnable) {
        this.localAuthenticationEnable = localAuthenticationEnable;
    }

    /**
     * In seconds; the caller converts to milliseconds.
     */
    public int getLocalAuthenticationConnectTimeout() {
        return localAuthenticationConnectTimeout;
    }

    public void setLocalAuthenticationConnectTimeout(int localAuthenticationConnectTimeout) {
        this.localAuthenticationConnectTimeout = localAuthenticationConnectTimeout;
    }

    @Override
    public String toString() {
        return StringUtil.toString(this);
    }

}
