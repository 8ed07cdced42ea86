/*
 * Chooses the validators for change notification setting requests. createValidatorType ignores the
 * validation info it receives. It always pairs ChangeNotificationSettingHandler with the resource
 * type given to the constructor, so every request handled by one manager is checked under the same
 * handler and type key.
 */
package com.elbelio.hscs.focus.rip.rest.handler.changenotificationsetting.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.changenotificationsetting.ChangeNotificationSettingHandler;

/**
 * Runs the validators registered for change notification setting requests of the resource type.
 */
public class ChangeNotificationSettingValidationManager extends ValidationManager {

	/**
	 * Kept from the constructor, so each call to createValidatorType builds the same key.
	 */
	private String resourceType;

	public ChangeNotificationSettingValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		return new ValidatorTypeInfo(ChangeNotificationSettingHandler.class, resourceType);
	}
}
