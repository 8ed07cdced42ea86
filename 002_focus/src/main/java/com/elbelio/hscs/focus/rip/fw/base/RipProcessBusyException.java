package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * Thrown when the requested processing cannot run now because the same target is being
 * processed; callers answer it with HTTP 503.
 */
@SuppressWarnings("serial")
public class RipProcessBusyException extends RipException {

	/**
	 * Takes only a message; no cause can be attached.
	 */
	public RipProcessBusyException(LogMsg msg) {
		super(msg);
	}
}
