/*
 * Chooses which validators run for LDEV requests. The base ValidationManager asks
 * createValidatorType for a lookup key, and this class answers with LdevHandler paired with the
 * resource type from the URI.
 */
package com.elbelio.hscs.focus.rip.rest.handler.ldev.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.ldev.LdevHandler;

/**
 * Runs the validators registered for LdevHandler and the resource type.
 */
public class LdevValidationManager extends ValidationManager {

	/**
	 * The key is built from this copy of the resource type, which is also passed to the
	 * superclass.
	 */
	private String resourceType;

	public LdevValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The ValidationInfo argument is not read, so every request to this manager maps to one
		// key.
		return new ValidatorTypeInfo(LdevHandler.class, resourceType);
	}
}
