package com.elbelio.hscs.focus.rip.fw.rest.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;

/**
 * Rest-Api runtime exception
 */
public class RestCipherProxyException extends RipException {
	/**
	 * Every instance reports the same common unexpected-error message; the detail for the caller
	 * travels in the status code and RestError instead.
	 */
	private static final LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
	
	private int statusCode;
	private RestError restError;

	/**
	 * Constructor
	 * @param _statusCode	Status code
	 * @param _restError	REST Error Object
	 */
	public RestCipherProxyException(int _statusCode, RestError _restError) {
		// The shared message is passed up so that logging in RipException shows a fixed text,
		// while the REST response is built from the fields below.
		super(msg);
		statusCode = _statusCode;
		restError = _restError;
	}
	
	/**
	 * Getter
	 * @return	statusCode field
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Getter
	 * @return	RestError object field
	 */
	public RestError getRestError() {
		return restError;
	}
}
