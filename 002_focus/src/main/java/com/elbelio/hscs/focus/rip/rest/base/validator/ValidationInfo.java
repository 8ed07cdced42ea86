package com.elbelio.hscs.focus.rip.rest.base.validator;

import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;

/**
 * What a validator checks: the REST query of the request.
 */
public class ValidationInfo {

	/**
	 * Null until setRestQuery is called; validators read the request from here.
	 */
	private RestQuery restQuery;

	public RestQuery getRestQuery() {
		return restQuery;
	}

	public void setRestQuery(RestQuery restQuery) {
		this.restQuery = restQuery;
	}
}
