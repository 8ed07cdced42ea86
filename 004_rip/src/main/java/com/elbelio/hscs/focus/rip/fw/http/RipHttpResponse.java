package com.elbelio.hscs.focus.rip.fw.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Response that {@link RipHttpClient} received: status code, headers and body text.
 */
public class RipHttpResponse {

	private int statusCode;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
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
		String current = headers.get(name);
		headers.put(name, current == null ? value : current + ", " + value);
	}

	/** @return the headers in the order received */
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
		return "RipHttpResponse[statusCode=" + statusCode + ", headers=" + headers + ", body=" + body + "]";
	}
}
