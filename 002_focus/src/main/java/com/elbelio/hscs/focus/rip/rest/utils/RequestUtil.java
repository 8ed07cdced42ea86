package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.rest.base.handler.CustomHttpHeader;

/**
 * Reads facts about the incoming request.
 */
public class RequestUtil {

	private RequestUtil() {
	}

	/**
	 * A request forwarded by another REST server carries the X-Request-Mode header with the
	 * display name of PROXY. A request without the header, or with any other value, came straight
	 * from a client.
	 *
	 * @param requestData the request
	 * @return PROXY or DIRECT, never null
	 */
	public static RequestMode getRequestMode(RequestData requestData) {
		String headerValue = requestData.getContext().getHttpHeader(CustomHttpHeader.XRequestMode.field());
		// getByDisplayName yields null for a missing header and for a value that names no mode.
		// Both count as DIRECT, so a misspelled PROXY is handled as a direct request.
		RequestMode requestMode = RequestMode.getByDisplayName(headerValue);
		return (requestMode == null) ? RequestMode.DIRECT : requestMode;
	}
}
