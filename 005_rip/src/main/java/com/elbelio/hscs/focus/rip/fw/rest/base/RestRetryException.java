package com.elbelio.hscs.focus.rip.fw.rest.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

import java.net.HttpURLConnection;

/**
 * A REST failure that may pass when the request is sent again (a communication time-out, a busy
 * storage). A retryable one answers 503 (Service Unavailable), which tells the client to try again;
 * one that is not answers 500 like any RestException.
 */
public class RestRetryException extends RestException {

    private static final long serialVersionUID = 1L;

    /**
     * @param logMsg the message
     * @param throwable the cause
     * @param retryable true when the request may be retried
     */
    public RestRetryException(LogMsg logMsg, Throwable throwable, boolean retryable) {
        // retryable true answers 503, false answers 500 with the same message and cause.
        super(retryable ? HttpURLConnection.HTTP_UNAVAILABLE : HttpURLConnection.HTTP_INTERNAL_ERROR,
                logMsg, throwable);
    }

    /**
     * A retryable failure without a cause, such as a busy server: answers 503.
     *
     * @param logMsg the message
     */
    public RestRetryException(LogMsg logMsg) {
        // Always 503; there is no cause to keep.
        super(HttpURLConnection.HTTP_UNAVAILABLE, logMsg);
    }
}
