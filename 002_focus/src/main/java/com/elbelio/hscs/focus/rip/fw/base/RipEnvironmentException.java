package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * Thrown when the environment of the server (an installed program, a setting) is not as the
 * processing needs it.
 */
@SuppressWarnings("serial")
public class RipEnvironmentException extends RipException {

	public RipEnvironmentException(LogMsg msg) {
		super(msg);
	}

	/**
	 * Keeps the failure that revealed the problem as the cause for the log.
	 */
	public RipEnvironmentException(LogMsg msg, Throwable cause) {
		super(msg, cause);
	}
}
