/*
 * Adds retries to collection GETs of the Salamander client: when the parent call throws a
 * retryable invocation exception, it sleeps and tries again, at most maxRetryCount times after the
 * first attempt. Other methods and other exceptions behave as in the parent. Subclasses can change
 * the limits by overriding initRetryParameters, which runs after the parent constructor has set up
 * the connection.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.salam.client;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderAdditionalRequest;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderRetryableInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.def.SalamanderModelDef;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.Map;

public class SalamanderClientWithRetry extends SalamanderClient {

    protected int maxRetryCount;
    protected long maxRetryIntervalMs;

    public SalamanderClientWithRetry(StorageEntity storage, String sessionId, SalamanderAdditionalRequest additionalRequest)
            throws SalamanderInvocationException {
        super(storage, sessionId, additionalRequest);
        initRetryParameters();
    }

    protected void initRetryParameters() {
        // Five retries allow at most six attempts in total before the last retryable exception is
        // rethrown.
        maxRetryCount = 5;
        maxRetryIntervalMs = 60;
    }

    @Override
    public ModelBase getCollection(SalamanderModelDef salamanderDef, Map<String, String> requestQueries)
            throws RipException {
        int currentRetryCount = 0;
        while (true) {
            try {
                return super.getCollection(salamanderDef, requestQueries);
            } catch (SalamanderRetryableInvocationException e) {
                if (currentRetryCount < maxRetryCount) {
                    // The counter is raised only after a completed wait, so with a limit of 5 the
                    // sixth failure is rethrown.
                    waitFor(decideWaitTimeMs(currentRetryCount, e));
                    currentRetryCount++;
                } else {
                    throw e;
                }
            }
        }
    }

    private void waitFor(long waitTimeMs) throws RipException {
        try {
            Thread.sleep(waitTimeMs);
        } catch (InterruptedException ie) {
            // An interrupt during the sleep ends the retry loop with a RipException that wraps the
            // InterruptedException.
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new RipException(msg, ie);
        }
    }

    protected long decideWaitTimeMs(int currentRetryCount, SalamanderRetryableInvocationException exception)
            throws SalamanderRetryableInvocationException {
        // Uses the server's retry-after seconds when present, otherwise the exception's default,
        // times 1000, e.g. 3 gives 3000 ms; currentRetryCount is ignored, so every wait is
        // computed the same way.
        return (exception.getRetryAfter() != null) ?
               exception.getRetryAfter().intValue() * 1000 : exception.getDefaultRetryAfter().intValue() * 1000;
    }
}
