/*
 * Ties validation of user group requests to UserGroupHandler and to the resource type from the
 * URI. Every request gets the same validator type regardless of its ValidationInfo.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.UserGroupHandler;

/**
 * Runs the validators registered for user group requests of the resource type.
 */
public class UserGroupValidationManager extends ValidationManager {

	/**
	 * A copy of the constructor argument, used by createValidatorType.
	 */
	private String resourceType;

	public UserGroupValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// Ignores validationInfo, so every request of this manager resolves to the same handler
		// class and resource type.
		return new ValidatorTypeInfo(UserGroupHandler.class, resourceType);
	}
}
