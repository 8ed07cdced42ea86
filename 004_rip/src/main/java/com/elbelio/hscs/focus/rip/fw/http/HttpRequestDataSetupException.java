package com.elbelio.hscs.focus.rip.fw.http;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;

/**
 * Thrown when the data of a request (body, headers, form data) cannot be set up.
 */
@SuppressWarnings("serial")
public class HttpRequestDataSetupException extends RipHttpException {

	public HttpRequestDataSetupException(Throwable cause) {
		super(messageOf(cause), cause);
	}

	/**
	 * For a failure with a message of its own; the cause's message is not used.
	 */
	public HttpRequestDataSetupException(LogMsg msg, Throwable cause) {
		super(msg, cause);
	}
}
