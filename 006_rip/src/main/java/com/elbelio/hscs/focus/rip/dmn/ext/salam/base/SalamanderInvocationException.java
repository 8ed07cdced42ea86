package com.elbelio.hscs.focus.rip.dmn.ext.salam.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * A Salamander call failed: the communication failed, or Salamander answered an error.
 */
public class SalamanderInvocationException extends RipException {

    private static final long serialVersionUID = 1L;

    /**
     * For error answers, which have no cause.
     */
    public SalamanderInvocationException(LogMsg msg) {
        super(msg);
    }

    /**
     * Keeps the failure of the HTTP layer as the cause.
     */
    public SalamanderInvocationException(LogMsg msg, Throwable cause) {
        super(msg, cause);
    }
}
