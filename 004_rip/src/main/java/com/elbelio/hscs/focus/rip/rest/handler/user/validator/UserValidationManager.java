/*
 * Maps every validation request of a resource type to one validator key built from
 * UserHandler.class.
 */
package com.elbelio.hscs.focus.rip.rest.handler.user.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.user.UserHandler;

/**
 * Runs the validators registered for user requests of the resource type.
 */
public class UserValidationManager extends ValidationManager {

	private String resourceType;

	public UserValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// validationInfo is not used: whatever is validated, the key is UserHandler.class with the
		// resource type given at construction, so user actions that register there share
		// UserValidator.
		return new ValidatorTypeInfo(UserHandler.class, resourceType);
	}
}
