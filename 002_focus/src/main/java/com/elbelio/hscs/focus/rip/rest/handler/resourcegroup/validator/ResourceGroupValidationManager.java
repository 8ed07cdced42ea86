/*
 * Gives resource group requests a fixed validator key. Whatever ValidationInfo it gets,
 * createValidatorType returns ResourceGroupHandler plus the resource type from the constructor, so
 * the validator registered under that key is the one found.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.ResourceGroupHandler;

/**
 * Runs the validators registered for resource group requests of the resource type.
 */
public class ResourceGroupValidationManager extends ValidationManager {

	private String resourceType;

	public ResourceGroupValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The ValidationInfo argument is not used; the key is the same for every request.
		return new ValidatorTypeInfo(ResourceGroupHandler.class, resourceType);
	}
}
