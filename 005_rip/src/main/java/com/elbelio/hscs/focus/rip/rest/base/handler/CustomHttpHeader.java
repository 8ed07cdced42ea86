package com.elbelio.hscs.focus.rip.rest.base.handler;

/**
 * Custom HTTP header fields for requests and responses.
 */
public enum CustomHttpHeader {
	/**
	 * Each constant carries the literal header name on the wire; callers read it through field()
	 * instead of name(), so renaming a constant never changes the header.
	 */
	ResponseMaxWait("Response-Max-Wait"),
	// Job-Status variable name is different from Job-State
	ResponseJobStatus("Response-Job-Status"),
	JobState("Job-State"),
	RemoteAuthorization("Remote-Authorization"),
	RequestType("Request-Type"),

	RelationalEntityId("Relational-Entity-Id"),

	XRequestMode("X-Request-Mode");


	private String field = null;

	/**
	 * The field is set only here, once per constant.
	 */
	CustomHttpHeader(String field) {
		this.field = field;
	}

	public String field() {
		return this.field;
	}

}
