package com.elbelio.hscs.focus.rip.dmn.ext.salam.base;

/**
 * The session of a Salamander client: the session ID sent with each request, whether the client
 * discards the session when it is closed (only for a session it opened itself), and the time-out
 * of the calls in milliseconds.
 */
public class SalamanderConnection {

    /**
     * Null until a session has been set.
     */
    private String sessionId;

    /**
     * False by default, so a session set from outside is kept on close unless this is turned on.
     */
    private boolean autoDiscardSession;

    /**
     * In milliseconds; 0 until set.
     */
    private int connectionTimeout;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isAutoDiscardSession() {
        return autoDiscardSession;
    }

    public void setAutoDiscardSession(boolean autoDiscardSession) {
        this.autoDiscardSession = autoDiscardSession;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }
}
