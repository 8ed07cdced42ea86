/*
 * Supplies the base ValidationManager with the type under which port validators are looked up.
 * Each call answers PortHandler together with the URI's resource type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.port.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.port.PortHandler;

/**
 * Runs the validators registered for port requests of the resource type.
 */
public class PortValidationManager extends ValidationManager {

	private String resourceType;

	public PortValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// validationInfo is ignored, so every validation of this manager resolves to the same
		// handler class and resource type.
		return new ValidatorTypeInfo(PortHandler.class, resourceType);
	}
}
