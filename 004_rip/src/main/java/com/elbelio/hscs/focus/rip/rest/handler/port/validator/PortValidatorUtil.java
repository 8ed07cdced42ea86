/*
 * Checks a port PUT request before it runs. A missing ValidationInfo is rejected with status 400,
 * and a target storage of the HM800 series is rejected with status 404.
 */
package com.elbelio.hscs.focus.rip.rest.handler.port.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;

public class PortValidatorUtil {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(PortValidatorUtil.class);

	/**
	 * Protected and static, so PortValidator in the same package can call it without an instance.
	 * Returning normally means the request passed.
	 */
	protected static void validatePUT(ValidationInfo info) throws RipException {
		final String METHOD_NAME = "validatePUT";
		if (info == null) {
			LogMsg msg = RipMessage.get().DMN_EXT_RMI_PROCESS_CANNOT_BE_PERFORMED();
			throw new RestException(400, msg);
		}
		if (StorageSeries.HM800 == info.getRestQuery().getStorage().getModel().getSeries()) {
			LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
					info.getRestQuery().getRequestData().getContext().getUriInfo().getPath().toString(),
					info.getRestQuery().getContext().getHttpMethod(),
					info.getRestQuery().getStorage().getDevId());
			// The 404 message names the request path, the HTTP method and the storage device ID,
			// and it is logged before it is thrown.
			logger.put(METHOD_NAME, msg);
			throw new RestException(404, msg);
		}
	}
}
