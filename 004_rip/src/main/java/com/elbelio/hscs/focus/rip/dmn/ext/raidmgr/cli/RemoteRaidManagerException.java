/*
 * Marks a RaidManagerException as remote; RaidManagerCli.execute rethrows this subtype unchanged
 * instead of wrapping it. Every constructor ends in the four-argument one, which passes all values
 * to the parent.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;

public class RemoteRaidManagerException extends RaidManagerException {
	private static final long serialVersionUID = 1L;

	/**
	 * Copies the message and process result from the cause, but does not keep the cause as the
	 * chained Throwable.
	 */
	public RemoteRaidManagerException(ProcessInvocationException cause) {
		this(cause.getMsg(), cause.getProcessResult(), null);
	}

	public RemoteRaidManagerException(LogMsg msg, ProcessResult ret, SsbCode code) {
		this(msg, ret, code, null);
	}

	public RemoteRaidManagerException(LogMsg msg, ProcessResult ret, SsbCode code, Throwable cause) {
		super(msg, ret, code, cause);
	}

	/**
	 * Create the exception object by logMsgObj.
	 *
	 * @param msg
	 *            LogMsg object
	 * @param ret
	 *            ProcessResult object
	 * @param code
	 *            SsbCode object
	 * @param cause
	 *            cause of the exception
	 * @param e
	 *            unused flag
	 */
	public RemoteRaidManagerException(LogMsg msg, ProcessResult ret, SsbCode code, Throwable cause, boolean e) {
		// The boolean is ignored; the call is the same as the four-argument form.
		this(msg, ret, code, cause);
	}

	/**
	 * Builds an SsbCode with a null message and no process result.
	 */
	public RemoteRaidManagerException(LogMsg msg, String ssb1, String ssb2) {
		this(msg, null, new SsbCode(ssb1, ssb2, null));
	}

	public RemoteRaidManagerException(LogMsg msg, String errorCode) {
		this(msg, null, new SsbCode(errorCode, null));
	}

	public RemoteRaidManagerException(LogMsg msg, SsbCode ssbCode) {
		this(msg, null, ssbCode);
	}

}
