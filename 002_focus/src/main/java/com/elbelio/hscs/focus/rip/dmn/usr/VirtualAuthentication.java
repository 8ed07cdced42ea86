/*
 * Counts the running virtual executions with an AtomicInteger, and logs instead of decrementing
 * when the count is already zero or below.
 */
package com.elbelio.hscs.focus.rip.dmn.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Counts the executions running under a virtual authentication.
 */
public class VirtualAuthentication {

    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(VirtualAuthentication.class);

    /**
     * Starts at zero and changes only through the two methods below.
     */
    private AtomicInteger executeCount = new AtomicInteger(0);

    public int incrementVirtualExecuteCount() {
        return executeCount.incrementAndGet();
    }

    /**
     * When the count is not positive, it logs the stack trace of a freshly built
     * IllegalThreadStateException instead of throwing, and returns 0 with the count unchanged.
     */
    public int decrementVirtualExecuteCount(int virtualSerialNumber) {
        String METHOD_NAME = "decrementVirtualExecuteCount";

        if (executeCount.intValue() > 0) {
            return executeCount.decrementAndGet();
        }

        IllegalThreadStateException e = new IllegalThreadStateException();
        String stackTrace = ExceptionUtils.getFullStackTrace(e);
        LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
        logger.put(METHOD_NAME, stMsg);
        return 0;
    }


}
