package com.elbelio.hscs.focus.rip.fw.http;

import java.util.Map;
import java.util.TreeMap;

/**
 * Response that {@link RipHttpClient} received: status code, headers and body text.
 */
public class RipHttpResponse {

	/**
	 * 0 until setStatusCode is called.
	 */
	private int statusCode;
	/** Header names are case-insensitive, as in HTTP. */
	private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	private String body;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Adds a received header. The values of a repeated header are joined with ", ", as HTTP
	 * allows.
	 *
	 * @param name header name
	 * @param value header value
	 */
	public void addHeader(String name, String value) {
		// Example: addHeader("Set-Cookie", "a=1") then addHeader("set-cookie", "b=2") leave one
		// entry, "a=1, b=2", under the first spelling of the name.
		String current = headers.get(name);
		headers.put(name, current == null ? value : current + ", " + value);
	}

	/** @return the headers, by name in any case */
	public Map<String, String> getHeaders() {
		return headers;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toString() {
		// The whole body goes into the string, so a large body makes a long line.
		return "RipHttpResponse[statusCode=" + statusCode + ", headers=" + headers + ", body=" + body + "]";
	}
}
