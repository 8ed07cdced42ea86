package com.elbelio.hscs.focus.rip.fw.ext.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.util.List;

/**
 * Thrown when an external process (a CLI command, an RMI call...) cannot be invoked or fails.
 * It may carry the result of the process, which is null when the process did not end.
 */
@SuppressWarnings("serial")
public class ProcessInvocationException extends RipException {

	/** Result of the process; null when there is none. */
	private ProcessResult processResult;

	/**
	 * Constructors without a ProcessResult leave it null.
	 */
	public ProcessInvocationException(LogMsg msg) {
		super(msg);
	}

	public ProcessInvocationException(LogMsg msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Reports several failures at once, for example of stopping a pool of instances: each is
	 * kept as a suppressed exception.
	 */
	public ProcessInvocationException(LogMsg msg, Throwable cause, List<Throwable> suppressed) {
		super(msg, cause, suppressed);
	}

	/**
	 * Use this constructor when the process ended but failed, so callers can read its result.
	 */
	public ProcessInvocationException(LogMsg msg, ProcessResult ret) {
		super(msg);
		this.processResult = ret;
	}

	public ProcessInvocationException(LogMsg msg, ProcessResult ret, Throwable cause) {
		super(msg, cause);
		this.processResult = ret;
	}

	/**
	 * Null unless a constructor was given a ProcessResult; check before use.
	 */
	public ProcessResult getProcessResult() {
		return processResult;
	}
}
