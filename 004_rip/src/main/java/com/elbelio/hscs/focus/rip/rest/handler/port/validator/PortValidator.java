/*
 * Validates a port request only when its HTTP method is PUT, matched case-insensitively, by
 * calling PortValidatorUtil.validatePUT. Requests with any other method pass without checks.
 */
package com.elbelio.hscs.focus.rip.rest.handler.port.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;

public class PortValidator implements IRestValidator {

	private static final String HTTP_METHOD_PUT = "PUT";

	@Override
	public void validate(ValidationInfo info) throws RipException {
		if (HTTP_METHOD_PUT.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			PortValidatorUtil.validatePUT(info);
		}
	}

}
