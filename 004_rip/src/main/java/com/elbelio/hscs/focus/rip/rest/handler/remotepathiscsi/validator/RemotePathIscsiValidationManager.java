/*
 * Supplies the base ValidationManager with the type under which remote iSCSI path validators are
 * looked up. Each call answers RemotePathIscsiHandler together with the URI's resource type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.remotepathiscsi.RemotePathIscsiHandler;

/**
 * Runs the validators registered for remote iSCSI path requests of the resource type.
 */
public class RemotePathIscsiValidationManager extends ValidationManager {

	private String resourceType;

	public RemotePathIscsiValidationManager(String uriResourceType) {
		super(uriResourceType);
		// A copy of the resource type is also kept here so that createValidatorType can read it.
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// validationInfo is ignored, so every call returns the same handler class and resource
		// type.
		return new ValidatorTypeInfo(RemotePathIscsiHandler.class, resourceType);
	}
}
