package com.elbelio.hscs.focus.rip.fw.http;

/**
 * Thrown when the HTTP client cannot be set up (host, port, SSL).
 */
@SuppressWarnings("serial")
public class HttpInitializationException extends RipHttpException {

	/**
	 * Same message rule as the other HTTP exceptions: the cause's RipException message, else the
	 * unexpected-error one.
	 */
	public HttpInitializationException(Throwable cause) {
		super(messageOf(cause), cause);
	}
}
