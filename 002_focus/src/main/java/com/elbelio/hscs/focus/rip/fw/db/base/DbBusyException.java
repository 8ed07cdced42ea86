package com.elbelio.hscs.focus.rip.fw.db.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * The database could not be used because another connection held it (busy or locked).
 */
public class DbBusyException extends DbException {

	private static final long serialVersionUID = 1L;

	/**
	 * As a DbException, a busy database is caught by any handler of DbException unless a handler
	 * catches it first.
	 */
	public DbBusyException(LogMsg msg) {
		super(msg);
	}

	public DbBusyException(LogMsg msg, Throwable cause) {
		super(msg, cause);
	}
}
