package com.elbelio.hscs.focus.rip.rest.handler.pair.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.pair.RemoteCopyPairHandler;

/**
 * Validation manager of the remote copy pairs and groups: their handlers and actions all register
 * the remote copy validator under RemoteCopyPairHandler and their own resource type.
 */
public class RemoteCopyValidationManager extends ValidationManager {

	/**
	 * リソースタイプ
	 */
	private String resourceType;

	/**
	 * コンストラクタです。
	 *
	 * @param uriResourceType URIのリソースタイプ
	 */
	public RemoteCopyValidationManager(String uriResourceType) {
		super(uriResourceType);
		// This is kept because createValidatorType needs it on every request.
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// validationInfo is not consulted. Pairs, groups and their actions all resolve to
		// RemoteCopyPairHandler plus their own resource type.
		return new ValidatorTypeInfo(RemoteCopyPairHandler.class, resourceType);
	}
}
