/*
 * Picks the validators for LUN requests by returning a key made of LunHandler and the URI resource
 * type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.lun.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.lun.LunHandler;

/**
 * Runs the validators registered for LUN requests of the resource type.
 */
public class LunValidationManager extends ValidationManager {

	/**
	 * The key is built from this copy of the constructor argument, which is also handed to the
	 * base class.
	 */
	private String resourceType;

	public LunValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The key ignores validationInfo, so each request of one resource type gets the same set
		// of validators.
		return new ValidatorTypeInfo(LunHandler.class, resourceType);
	}
}
