package com.elbelio.hscs.focus.rip.search.base.handler.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.search.base.handler.SearchResourceHandler;

/**
 * Runs the validators that are registered for the search requests of a view (under
 * SearchResourceHandler and the view's resource type).
 */
public class CommonSearchValidationManager extends ValidationManager {

	public CommonSearchValidationManager(String uriResourceType) {
		super(uriResourceType);
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The validation info is not used. Every search request of the view therefore runs the
		// validators registered under SearchResourceHandler for this manager's resource type.
		return new ValidatorTypeInfo(SearchResourceHandler.class, getUriResourceType());
	}
}
