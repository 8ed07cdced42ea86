/*
 * Validates FC GS requests with the validators registered under FcGsHandler and the URI resource
 * type. The ValidationManager base runs the validation and calls createValidatorType to pick them.
 */
package com.elbelio.hscs.focus.rip.rest.handler.fcgs.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.FcGsHandler;

/**
 * Runs the validators registered for FC GS requests of the resource type.
 */
public class FcGsValidationManager extends ValidationManager {

	private String resourceType;

	public FcGsValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The key ignores validationInfo, so every request of this resource type gets the same
		// validator set.
		return new ValidatorTypeInfo(FcGsHandler.class, resourceType);
	}
}
