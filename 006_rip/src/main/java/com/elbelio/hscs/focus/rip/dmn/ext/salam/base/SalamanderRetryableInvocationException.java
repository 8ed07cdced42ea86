package com.elbelio.hscs.focus.rip.dmn.ext.salam.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * A Salamander call that may pass when it is sent again: Salamander was busy or not reachable. It
 * tells how long to wait first: Salamander's Retry-After, when it sent one, else a default.
 */
public class SalamanderRetryableInvocationException extends SalamanderInvocationException {

    private static final long serialVersionUID = 1L;

    /** Wait before a retry, in seconds, when Salamander gives none. */
    private static final Integer DEFAULT_RETRY_AFTER = 1;

    /** Salamander's Retry-After, in seconds; null when it sent none. */
    private final Integer retryAfter;

    /**
     * @param msg the message
     * @param retryAfter Salamander's Retry-After in seconds, or null
     * @param cause the cause, or null
     */
    public SalamanderRetryableInvocationException(LogMsg msg, Integer retryAfter, Throwable cause) {
        super(msg, cause);
        // Null is kept rather than replaced by the default, so callers can tell Salamander's wait
        // from the fallback of 1 second.
        this.retryAfter = retryAfter;
    }

    /**
     * @return Salamander's Retry-After in seconds; null when it sent none
     */
    public Integer getRetryAfter() {
        // A caller that needs a wait uses this when non-null, else getDefaultRetryAfter().
        return retryAfter;
    }

    /**
     * @return the wait before a retry, in seconds, when Salamander gives none
     */
    public Integer getDefaultRetryAfter() {
        return DEFAULT_RETRY_AFTER;
    }
}
