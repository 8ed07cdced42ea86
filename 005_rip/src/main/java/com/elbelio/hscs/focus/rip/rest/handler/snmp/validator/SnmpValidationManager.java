package com.elbelio.hscs.focus.rip.rest.handler.snmp.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.snmp.SnmpHandler;

/**
 * Validation manager of the SNMP settings: SnmpHandler registers SnmpValidator under its own class
 * and resource type, whatever the storage series.
 */
public class SnmpValidationManager extends ValidationManager {

	/**
	 * リソースタイプ
	 */
	private String resourceType;

	/**
	 * コンストラクタです。
	 *
	 * @param uriResourceType URIのリソースタイプ
	 */
	public SnmpValidationManager(String uriResourceType) {
		super(uriResourceType);
		// The resource type is kept because createValidatorType needs it and the class reads no
		// other value for it.
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// The validation info is not read, so every request gets the same validator type.
		return new ValidatorTypeInfo(SnmpHandler.class, resourceType);
	}
}
