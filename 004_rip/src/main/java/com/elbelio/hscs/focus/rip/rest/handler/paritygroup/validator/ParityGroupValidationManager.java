/*
 * Gives the validator lookup key for parity group requests. The key pairs ParityGroupHandler with
 * the URI resource type stored at construction.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.paritygroup.ParityGroupHandler;

/**
 * Runs the validators registered for parity group requests of the resource type.
 */
public class ParityGroupValidationManager extends ValidationManager {

	/**
	 * createValidatorType reads this stored copy; the same string is also given to the superclass.
	 */
	private String resourceType;

	public ParityGroupValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// validationInfo plays no part in the key, so all requests for one resource type share one
		// set of validators.
		return new ValidatorTypeInfo(ParityGroupHandler.class, resourceType);
	}
}
