/*
 * Checked exception whose text comes from a LogMsg formatted in the JVM default locale, so
 * getMessage and getLocalizedMessage return the same string.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

import java.util.List;
import java.util.Locale;

/**
 * RIP thrown exception to control error message by LogMsg object
 *
 */
@SuppressWarnings("serial")
public class RipException extends Exception {

	private LogMsg msg;

	public RipException(LogMsg msg) {
		this.msg = msg;
	}

	public RipException(LogMsg msg, Throwable cause) {
		super(cause);
		this.msg = msg;
	}

	/**
	 * Each throwable in the list is attached as suppressed, in list order, after the cause is set.
	 */
	public RipException(LogMsg msg, Throwable cause, List<Throwable> suppressed) {
		this(msg, cause);
		for (Throwable t : suppressed) {
			this.addSuppressed(t);
		}
	}

	public LogMsg getMsg() {
		return msg;
	}

	@Override
	public String getLocalizedMessage() {
		return msg.format(Locale.getDefault());
	}

	@Override
	public String getMessage() {
		return msg.format(Locale.getDefault());
	}
}
