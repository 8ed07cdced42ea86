package com.elbelio.hscs.focus.rip.fw.http;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

/**
 * Base of the exceptions of the HTTP layer; the failure of the library is kept as cause.
 */
@SuppressWarnings("serial")
public class RipHttpException extends RipException {

	public RipHttpException(LogMsg msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Takes the message of a cause that already has one (a RipException), else the message of an
	 * unexpected error.
	 *
	 * @param cause cause of the failure
	 * @return the message for the exception
	 */
	protected static LogMsg messageOf(Throwable cause) {
		// A null cause, a cause of another type and a RipException without a message all end in
		// the unexpected-error message.
		if (cause instanceof RipException && ((RipException) cause).getMsg() != null) {
			return ((RipException) cause).getMsg();
		}
		return RipMessage.get().COMMON_UNEXPECTED_ERROR();
	}
}
