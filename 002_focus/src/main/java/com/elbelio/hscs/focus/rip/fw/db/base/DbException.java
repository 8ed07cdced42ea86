package com.elbelio.hscs.focus.rip.fw.db.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * Thrown when the database cannot be accessed; the SQL exception is kept as cause.
 */
@SuppressWarnings("serial")
public class DbException extends RipException {

	public DbException(LogMsg msg) {
		super(msg);
	}

	/**
	 * Pass the SQL exception here so its detail stays in the stack trace.
	 */
	public DbException(LogMsg msg, Throwable cause) {
		super(msg, cause);
	}
}
