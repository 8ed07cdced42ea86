package com.elbelio.hscs.focus.rip.fw.http;

/**
 * Thrown when a response was received but cannot be read or analysed; it keeps the HTTP status
 * code of the response.
 */
@SuppressWarnings("serial")
public class HttpResponseAnalysisException extends RipHttpException {

	/** HTTP status code of the response */
	private final int statusCode;

	/**
	 * The status code is kept so a caller can still act on the HTTP status when the body cannot be
	 * read.
	 */
	public HttpResponseAnalysisException(Throwable cause, int statusCode) {
		super(messageOf(cause), cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
