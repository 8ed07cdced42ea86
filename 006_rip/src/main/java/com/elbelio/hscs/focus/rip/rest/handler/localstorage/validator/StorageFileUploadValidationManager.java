/*
 * Validates storage file upload requests with the validators registered under
 * StorageFileUploadAction and the URI resource type. The ValidationManager base runs the
 * validation and calls createValidatorType to choose them.
 */
package com.elbelio.hscs.focus.rip.rest.handler.localstorage.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.localstorage.StorageFileUploadAction;

/**
 * Runs the validators registered for storage file upload requests of the resource type.
 */
public class StorageFileUploadValidationManager extends ValidationManager {

	private String resourceType;

	public StorageFileUploadValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// validationInfo is not consulted, so each upload request of this resource type is checked
		// by the same validators.
		return new ValidatorTypeInfo(StorageFileUploadAction.class, resourceType);
	}
}
