/*
 * Validates that a POST request for a remote storage carries a well-formed REST server IP address,
 * using ValidatorUtil.validateIpAddress. Requests using any other HTTP method pass through without
 * checks.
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
 * Validates the REST server IP of a remote storage on POST requests.
 */
public class RemoteStorageValidator implements IRestValidator {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoteStorageValidator.class);
	
	private static final String HTTP_METHOD_POST = "POST";

	/* (非 Javadoc)
	 * @see com.elbelio.hscs.focus.rip.rest.base.validator.IRestValidator#validate(com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo)
	 */
	@Override
	public void validate(ValidationInfo info) throws RipException {
		final String METHOD_NAME = "validate";
		logger.beginMethod(METHOD_NAME);
		// The method is compared case-insensitively, so "post" and "POST" both trigger validation.
		if (HTTP_METHOD_POST.equalsIgnoreCase(info.getRestQuery().getContext().getHttpMethod())) {
			//get request parameter
			RemoteStorage r =(RemoteStorage)info.getRestQuery().getBodyRootModel();

			
			// On POST the body root model is cast to RemoteStorage, and its REST server IP is
			// checked under the field label "svpIp".
			String svpIp = r.getRestServerIp();
			ValidatorUtil.validateIpAddress(svpIp, info.getRestQuery().getContext(),
					"svpIp");
		}
	}
}
