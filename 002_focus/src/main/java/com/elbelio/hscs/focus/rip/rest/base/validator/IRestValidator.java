package com.elbelio.hscs.focus.rip.rest.base.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * A check of one resource's requests, beyond the annotations of its models.
 */
public interface IRestValidator {

	/**
	 * Throws when the request is not valid.
	 *
	 * @param info the request to check
	 * @throws RipException a validation error
	 */
	public void validate(ValidationInfo info) throws RipException;
}
