/*
 * Supplies the validator key for host WWN requests. createValidatorType ignores the validation
 * info it is given and always returns HbaWwnHandler paired with the resource type passed at
 * construction.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.HbaWwnHandler;

/**
 * Runs the validators registered for host WWN requests of the resource type.
 */
public class HbaWwnValidationManager extends ValidationManager {

	private String resourceType;

	public HbaWwnValidationManager(String uriResourceType) {
		super(uriResourceType);
		// The resource type is kept here so that createValidatorType can build every key from it.
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		return new ValidatorTypeInfo(HbaWwnHandler.class, resourceType);
	}
}
