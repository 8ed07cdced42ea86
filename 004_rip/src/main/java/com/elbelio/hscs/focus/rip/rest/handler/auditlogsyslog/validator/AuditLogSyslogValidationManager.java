/*
 * Chooses the validators for audit log syslog requests. createValidatorType ignores the validation
 * info it receives. It always pairs AuditLogSyslogHandler with the resource type given to the
 * constructor, so every request seen by one manager gets the same validator key.
 */
package com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.validator;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationManager;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.handler.auditlogsyslog.AuditLogSyslogHandler;

/**
 * Runs the validators registered for audit log syslog requests of the resource type.
 */
public class AuditLogSyslogValidationManager extends ValidationManager {

	/**
	 * Kept from the constructor, so each call to createValidatorType builds the same key.
	 */
	private String resourceType;

	public AuditLogSyslogValidationManager(String uriResourceType) {
		super(uriResourceType);
		this.resourceType = uriResourceType;
	}

	@Override
	protected ValidatorTypeInfo createValidatorType(ValidationInfo validationInfo) throws RipException {
		return new ValidatorTypeInfo(AuditLogSyslogHandler.class, resourceType);
	}
}
