/*
 * Picks validators by RemotePathGroupHandler and the URI resource type fixed at construction, so
 * one manager always selects the same validator set.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathgroup.RemotePathGroupHandler;

/**
 * Runs the validators registered for RemotePathGroupHandler and the resource type.
 */
public class RemotePathGroupValidationManager extends ValidationManager {

	/**
	 * Set once in the constructor and read by createValidatorType.
	 */
	private String resourceType;

	public RemotePathGroupValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The lookup key is built from the handler class and the stored resource type, whatever
		// the validationInfo holds.
		return new ValidatorTypeInfo(RemotePathGroupHandler.class, resourceType);
	}
}
