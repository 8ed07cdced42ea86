/*
 * Supplies the validator key for journal requests. createValidatorType ignores the validation info
 * and always returns JournalHandler with the resource type given at construction, the same key
 * under which ShrinkJournalInvokeAction registers JournalValidator.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.journal.JournalHandler;

/**
 * Runs the validators registered for journal requests of the resource type.
 */
public class JournalValidationManager extends ValidationManager {

	private String resourceType;

	public JournalValidationManager(String uriResourceType) {
		super(uriResourceType);
		// The resource type is stored for createValidatorType, which builds every key from it.
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		return new ValidatorTypeInfo(JournalHandler.class, resourceType);
	}
}
