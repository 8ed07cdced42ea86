package com.elbelio.hscs.focus.rip.dmn.ext.salam.base;

/**
 * Settings of the calls to Salamander, the REST interface of the storage's GUM: the time-out of the
 * calls, and the Salamander server that the real-time monitor resources are forwarded to.
 */
public class SalamanderApiEnv {

    /** Time-out of a call, in milliseconds. */
    private int connectionTimeout;

    /** Address of the Salamander server of the real-time monitor. */
    private String salamanderServerIp;

    /** Port of that server, as configured (decimal text). */
    private String salamanderServerPort;

    /** Context path of the Salamander API on that server. */
    private String salamContextPath;

    /** Whether that server is reached over HTTPS. */
    private boolean salamSecure;

    /**
     * 0 until set; nothing here checks that it is positive.
     */
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public String getSalamanderServerIp() {
        return salamanderServerIp;
    }

    public void setSalamanderServerIp(String salamanderServerIp) {
        this.salamanderServerIp = salamanderServerIp;
    }

    /**
     * Kept as text, so a caller that needs a number parses it and has to handle text that is not
     * decimal.
     */
    public String getSalamanderServerPort() {
        return salamanderServerPort;
    }

    public void setSalamanderServerPort(String salamanderServerPort) {
        this.salamanderServerPort = salamanderServerPort;
    }

    /**
     * Null until set.
     */
    public String getSalamContextPath() {
        return salamContextPath;
    }

    public void setSalamContextPath(String salamContextPath) {
        this.salamContextPath = salamContextPath;
    }

    public boolean isSalamSecure() {
        return salamSecure;
    }

    /**
     * False by default, so until set the server is not reached over HTTPS.
     */
    public void setSalamSecure(boolean salamSecure) {
        this.salamSecure = salamSecure;
    }
}
