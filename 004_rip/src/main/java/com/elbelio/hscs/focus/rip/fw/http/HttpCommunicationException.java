package com.elbelio.hscs.focus.rip.fw.http;

/**
 * Thrown when the request cannot be sent or the response cannot be received.
 */
@SuppressWarnings("serial")
public class HttpCommunicationException extends RipHttpException {

	/**
	 * The message is the cause's own when the cause is a RipException that has one, else the
	 * unexpected-error message.
	 */
	public HttpCommunicationException(Throwable cause) {
		super(messageOf(cause), cause);
	}
}
