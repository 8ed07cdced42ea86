/*
 * For every validation request, builds the validator key from HbaIscsiHandler and the resource
 * type given to the constructor. The ValidationInfo of the request does not change the key.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.hbaiscsi.HbaIscsiHandler;

/**
 * Runs the validators registered for host iSCSI name requests of the resource type.
 */
public class HbaIscsiValidationManager extends ValidationManager {

	/**
	 * A copy of the URI resource type, kept for building the key in createValidatorType.
	 */
	private String resourceType;

	public HbaIscsiValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	/**
	 * validationInfo is not read, so each call returns the same handler class and type.
	 */
	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		return new ValidatorTypeInfo(HbaIscsiHandler.class, resourceType);
	}
}
