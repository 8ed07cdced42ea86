package com.elbelio.hscs.focus.rip.rest.base.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * Holds the validators of a resource or action, each under its classification, and runs them on
 * a request.
 */
public interface IValidationManager {

	/**
	 * In ValidationManager, validators registered under one type add up and run in registration
	 * order.
	 */
	public void registerValidator(ValidatorTypeInfo typeInfo, IRestValidator validator);

	public void validate(ValidationInfo info) throws RipException;
}
