/*
 * Picks validators by LocalCopyPairHandler and the URI resource type fixed at construction, so one
 * manager always selects the same validator set.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.pair.LocalCopyPairHandler;

/**
 * Runs the validators registered for LocalCopyPairHandler and the resource type.
 */
public class LocalCopyValidationManager extends ValidationManager {

	/**
	 * Set once in the constructor and read by createValidatorType.
	 */
	private String resourceType;

	public LocalCopyValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The lookup key is built from the handler class and the stored resource type, whatever
		// the validationInfo holds.
		return new ValidatorTypeInfo(LocalCopyPairHandler.class, resourceType);
	}
}
