/*
 * For every validation request, looks up validators by one key: ExternalParityGroupHandler with
 * the resource type given to the constructor. Neither the request's ValidationInfo nor anything
 * else changes that key.
 */
package com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.externalparitygroup.ExternalParityGroupHandler;

/**
 * Runs the validators registered for external parity group requests of the resource type.
 */
public class ExternalParityGroupValidationManager extends ValidationManager {

	/**
	 * A copy of the URI resource type, kept so createValidatorType can build the key.
	 */
	private String resourceType;

	public ExternalParityGroupValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	/**
	 * validationInfo is not used, so every lookup gets the same handler class and type.
	 */
	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		return new ValidatorTypeInfo(ExternalParityGroupHandler.class, resourceType);
	}
}
