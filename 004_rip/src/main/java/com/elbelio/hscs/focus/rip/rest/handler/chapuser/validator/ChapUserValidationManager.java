/*
 * Chooses the validators for CHAP user requests. createValidatorType ignores the validation info
 * it receives and always pairs ChapUserHandler with the resource type given to the constructor, so
 * each request gets the same validator key.
 */
package com.elbelio.hscs.focus.rip.rest.handler.chapuser.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.chapuser.ChapUserHandler;

/**
 * Runs the validators registered for ChapUserHandler and the resource type.
 */
public class ChapUserValidationManager extends ValidationManager {

	/**
	 * Kept from the constructor, so each call to createValidatorType builds the same key.
	 */
	private String resourceType;

	public ChapUserValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		return new ValidatorTypeInfo(ChapUserHandler.class, resourceType);
	}
}
