/*
 * Supplies the base ValidationManager with the type under which pool validators are looked up.
 * Each call answers PoolHandler together with the resource type from the URI.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.pool.PoolHandler;

/**
 * Runs the validators registered for pool requests of the resource type.
 */
public class PoolValidationManager extends ValidationManager {

	private String resourceType;

	public PoolValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// validationInfo is not consulted, so every validation run by this manager uses the same
		// handler class and resource type.
		return new ValidatorTypeInfo(PoolHandler.class, resourceType);
	}
}
