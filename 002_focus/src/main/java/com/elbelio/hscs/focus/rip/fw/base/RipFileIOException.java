package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * Thrown when a file that the processing needs is missing or cannot be read or written.
 */
@SuppressWarnings("serial")
public class RipFileIOException extends RipException {

	public RipFileIOException(LogMsg msg) {
		super(msg);
	}

	/**
	 * Keeps the underlying I/O failure as the cause.
	 */
	public RipFileIOException(LogMsg msg, Throwable cause) {
		super(msg, cause);
	}
}
