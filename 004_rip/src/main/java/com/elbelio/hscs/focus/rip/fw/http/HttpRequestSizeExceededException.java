package com.elbelio.hscs.focus.rip.fw.http;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * Thrown when a request, or a file in it, is larger than allowed.
 */
@SuppressWarnings("serial")
public class HttpRequestSizeExceededException extends RipHttpException {

	/**
	 * The message is always given by the caller; the cause's message is not used.
	 */
	public HttpRequestSizeExceededException(LogMsg msg, Throwable cause) {
		super(msg, cause);
	}
}
