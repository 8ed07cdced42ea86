package com.elbelio.hscs.focus.rip.rest.handler.job.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.job.JobHandler;

/**
 * Validation manager of the jobs: JobHandler registers JobValidator under its own class and
 * resource type.
 */
public class JobValidationManager extends ValidationManager {

	/**
	 * リソースタイプ
	 */
	private String resourceType;

	/**
	 * コンストラクタです。
	 *
	 * @param uriResourceType URIのリソースタイプ
	 */
	public JobValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		// Every request gets the same key, whatever validationInfo holds, so JobValidator must be
		// registered under JobHandler and this resource type to run.
		return new ValidatorTypeInfo(JobHandler.class, resourceType);
	}
}
