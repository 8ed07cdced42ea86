/*
 * Validates remote storage requests, but only those using the POST method (compared ignoring
 * case): the body is read as a RemoteStorage and its svpIp is checked by
 * ValidatorUtil.validateIpAddress; requests with any other method pass with no check.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage.validator;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemoteStorage;

/**
 * The Class RemoteStorageValidator.
 */
public class RemoteStorageValidator implements IRestValidator {

	/** The Constant logger. */
	private static final ICommonLogger logger = CommonLoggerFactory.getLogger(RemoteStorageValidator.class);

	private static final String HTTP_METHOD_POST = "POST";

	/**
	 * Validate method.
	 *
	 * @param info
	 *            the validation information
	 * @throws RipException
	 *             The RIP exception
	 */
	@Override
	public void validate(final ValidationInfo info) throws RipException {
		final String METHOD_NAME = "validate";
		logger.beginMethod(METHOD_NAME);
		if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			// The cast assumes a POST body is always a RemoteStorage; any other body type throws
			// ClassCastException.
			final RemoteStorage storage = (RemoteStorage) info.getRestQuery().getBodyRootModel();

			final String svpIp = storage.getSvpIp();
			// The context and field name let a failure be reported against svpIp.
			ValidatorUtil.validateIpAddress(svpIp, info.getRestQuery().getContext(), "svpIp");
		}
	}

}
