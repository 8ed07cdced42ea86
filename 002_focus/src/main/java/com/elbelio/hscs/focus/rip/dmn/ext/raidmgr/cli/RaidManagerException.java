/*
 * Exception for RAID manager command failures that adds an optional SsbCode to the log message and
 * process result held by ProcessInvocationException; every constructor chains to the four-argument
 * one.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;

public class RaidManagerException extends ProcessInvocationException
{

    private static final long serialVersionUID = 1L;

    private SsbCode ssbCode;

    public RaidManagerException(ProcessInvocationException cause)
    {
        // Copies only the message and process result of the wrapped exception; the code and the
        // cause both stay null, so the wrapped exception is not kept as the cause.
        this(cause.getMsg(), cause.getProcessResult(), null);
    }

    public RaidManagerException(LogMsg msg, ProcessResult ret, SsbCode code)
    {
        this(msg, ret, code, null);
    }

    public RaidManagerException(
            LogMsg msg, ProcessResult ret, SsbCode code, Throwable cause)
    {
        super(msg, ret, cause);
        this.ssbCode = code;
    }

    public SsbCode getSsbCode()
    {
        return ssbCode;
    }

}
