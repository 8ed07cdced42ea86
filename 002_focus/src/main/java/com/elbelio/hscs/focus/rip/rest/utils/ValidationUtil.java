package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;

/**
 * Checks that an API is served for the storage or the product of the request. An API that is not
 * served answers 404 with the "unsupported API for the specified storage" message, so it looks
 * absent.
 */
public class ValidationUtil {

	private ValidationUtil() {
	}

	/**
	 * @param query the request
	 * @throws RestException 404 when the storage of the request is not an HM850 storage
	 */
	public static void storageValidationIsHM850(RestQuery query) throws RestException {
		// The check is made on the storage model of the request.
		if (!StorageModelUtil.checkIsHM850Storage(query.getStorage().getModel())) {
			throw unsupported(query);
		}
	}

	/**
	 * @param query the request
	 * @throws RestException 404 when this server is not the platform REST API on GUM
	 */
	public static void checkPfRestOnGum(RestQuery query) throws RestException {
		// This check is made on the product type of this server's environment, not on the request.
		// The query is used only for the error message.
		if (!CommonEnvironmentHolder.getInstance().getEnv().getProductType().isOnGUM()) {
			throw unsupported(query);
		}
	}

	private static RestException unsupported(RestQuery query) {
		// The message names the request path, the HTTP method and the storage device ID.
		LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
				query.getRequestData().getContext().getUriInfo().getPath().toString(),
				query.getContext().getHttpMethod(), query.getStorage().getDevId());
		// 404 rather than 400, so an unsupported API looks the same as one that does not exist.
		return new RestException(404, msg);
	}
}
