package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 *
 * This class has counter value for synchronization.
 *
 */
public class SynchronizedObject {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SynchronizedObject.class);
    private AtomicInteger accessCount = new AtomicInteger();

    /**
     * Increment counter value
     *
     * @return counter value after increment
     */
    public int incrementAccessCount() {
        return accessCount.incrementAndGet();
    }

    /**
     * Decrement counter value
     *
     * @return counter value after decrement
     */
    public synchronized int decrementAccessCount() {
        final String METHOD_NAME = "decrementAccessCount";
        // An unbalanced decrement logs a stack trace and returns 0 instead of throwing.
        if (accessCount.intValue() > 0) {
            return accessCount.decrementAndGet();
        } else {
            IllegalThreadStateException e = new IllegalThreadStateException();
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, stMsg);
            return 0;
        }
    }

    /**
     * Get current counter value
     *
     * @return current counter value
     */
    public int getAccessCount() {
        return accessCount.intValue();
    }
}
