package com.elbelio.hscs.focus.rip.fw.http;

import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFormdata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data of a request that {@link RipHttpClient} sends: headers, query parameters and a body,
 * either a text or multipart form data.
 */
public class RipHttpRequest {

	/**
	 * LinkedHashMap keeps names in the order first added; replacing a value keeps the name's
	 * place.
	 */
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Map<String, String> queries = new LinkedHashMap<String, String>();
	private String body;
	private MultipartFormdata multipartFormdata;

	/**
	 * Sets a header; a header of the same name is replaced.
	 *
	 * @param name header name
	 * @param value header value
	 */
	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** @return the headers, modifiable */
	public Map<String, String> getHeaders() {
		// The live map, so a change to it changes the request.
		return headers;
	}

	/**
	 * Sets a query parameter; a parameter of the same name is replaced.
	 *
	 * @param name parameter name
	 * @param value parameter value
	 */
	public void addQuery(String name, String value) {
		queries.put(name, value);
	}

	/** @return the query parameters, modifiable */
	public Map<String, String> getQueries() {
		return queries;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public MultipartFormdata getMultipartFormdata() {
		return multipartFormdata;
	}

	public void setMultipartFormdata(MultipartFormdata multipartFormdata) {
		this.multipartFormdata = multipartFormdata;
	}
}
