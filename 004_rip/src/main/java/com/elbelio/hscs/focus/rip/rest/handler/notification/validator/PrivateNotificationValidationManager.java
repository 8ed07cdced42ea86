/*
 * Supplies the validator lookup key for private notification requests. The key is built from
 * PrivateNotificationHandler and the resource type fixed at construction.
 */
package com.elbelio.hscs.focus.rip.rest.handler.notification.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.notification.PrivateNotificationHandler;

/**
 * Runs the validators registered for private notification requests of the resource type.
 */
public class PrivateNotificationValidationManager extends ValidationManager {

	/**
	 * This stored copy of the resource type is what createValidatorType reads; the superclass gets
	 * the same string.
	 */
	private String resourceType;

	public PrivateNotificationValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The key does not depend on validationInfo, so every request gets the same key for a
		// given resource type.
		return new ValidatorTypeInfo(PrivateNotificationHandler.class, resourceType);
	}
}
