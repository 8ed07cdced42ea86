package com.elbelio.hscs.focus.rip.dmn.ext.salam.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderError;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.http.HttpCommunicationException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.net.HttpURLConnection;

/**
 * Turns the failures of Salamander calls into SalamanderInvocationExceptions. A call may be sent
 * again when the communication failed or Salamander answered 503 (busy): those become
 * SalamanderRetryableInvocationExceptions, with Salamander's Retry-After when it sent one.
 */
public class SalamanderErrorHandler {

    /** Header that tells how many seconds to wait before a retry. */
    private static final String RETRY_AFTER = "Retry-After";

    /**
     * @param e a failure of the HTTP layer
     * @return the exception to throw: retryable for a communication failure
     */
    public SalamanderInvocationException translateException(RipHttpException e) {
        // Only a communication failure is worth a retry. Such a failure carries no Retry-After, so
        // the caller falls back to the default wait. Every other HTTP-layer failure is final.
        LogMsg msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
        if (e instanceof HttpCommunicationException) {
            return new SalamanderRetryableInvocationException(msg, null, e);
        }
        return new SalamanderInvocationException(msg, e);
    }

    /**
     * Throws the exception for an error answer of Salamander.
     *
     * @param response the answer (status outside 2xx)
     * @param storage the storage called
     * @throws SalamanderInvocationException always: retryable for 503
     */
    public void throwException(JsonHttpResponse<? extends ModelBase, SalamanderError> response,
            StorageEntity storage) throws SalamanderInvocationException {
        SalamanderError error = response.getErrorModeledBody();
        LogMsg msg;
        // The body may be missing or lack a code; then the general internal-error message is used.
        if (error != null && error.getErrorCode() != null) {
            msg = RipMessage.get().DMN_EXT_STORAGE_ERROR_WITH_ERRORCODE(error.getErrorCode());
        } else {
            msg = RipMessage.get().DMN_EXT_STORAGE_INTERNAL_ERROR();
        }
        // Only 503 is retried. Every other error status, including other 5xx, is final.
        if (response.getStatusCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
            throw new SalamanderRetryableInvocationException(msg, parseRetryAfter(response), null);
        }
        throw new SalamanderInvocationException(msg);
    }

    /**
     * @return the Retry-After of the answer in seconds, or null when there is none or it is not a
     *         number of seconds
     */
    private static Integer parseRetryAfter(JsonHttpResponse<?, ?> response) {
        // HTTP header names are case-insensitive, hence the equalsIgnoreCase. The first matching
        // header wins.
        for (java.util.Map.Entry<String, String> header : response.getHeaders().entrySet()) {
            if (RETRY_AFTER.equalsIgnoreCase(header.getKey())) {
                try {
                    // Retry-After may also be an HTTP date. That does not parse and gives null, so
                    // the default wait is used. A negative number is returned as it is.
                    return Integer.valueOf(header.getValue().trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
