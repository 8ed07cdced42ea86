/*
 * Supplies the base validation manager with the validator type for host group requests, built from
 * the host group handler class and the resource type of the URI.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.hostgroup.HostGroupHandler;

/**
 * Runs the validators registered for host group requests of the resource type.
 */
public class HostGroupValidationManager extends ValidationManager {

	private String resourceType;

	public HostGroupValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// validationInfo is not read: every call returns the same handler class and the resource
		// type from the constructor.
		return new ValidatorTypeInfo(HostGroupHandler.class, resourceType);
	}
}
