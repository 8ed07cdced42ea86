/*
 * Mutable bean recording the URL, method and body of the request that started a job. Each is kept
 * as a plain string with no parsing or validation.
 */
package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * The request that started a job: its URL, method and body.
 */
public class JobRequest extends ModelBase {

	private String requestUrl;

	private String requestMethod;

	/**
	 * The body is stored as one string, not as a parsed model.
	 */
	private String requestBody;

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public String getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}
}
