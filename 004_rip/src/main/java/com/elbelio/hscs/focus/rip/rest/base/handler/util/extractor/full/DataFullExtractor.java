package com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.full;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.util.extractor.IDataExtractor;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;

/**
 * Base of the extractors that build a whole model at once from their data source (such as the
 * request body), as opposed to the selective ones that fill it field by field.
 */
public abstract class DataFullExtractor implements IDataExtractor {

	/**
	 * Turns a failure to read the data source into a RestException: a WebApplicationException
	 * keeps its client error status (4xx); anything else is a malformed request (400).
	 *
	 * @param ex the failure
	 * @return the exception to throw
	 */
	protected RestException translateToRestException(Exception ex) {
		// 400 is the default. Only a WebApplicationException can replace it, and only with its own
		// status.
		int statusCode = HttpServletResponse.SC_BAD_REQUEST;
		if (ex instanceof WebApplicationException) {
			WebApplicationException wae = (WebApplicationException) ex;
			// A null response, or a status outside 400 to 499 (a 5xx, for example), keeps 400. A
			// client error such as 415 is passed on unchanged.
			if (wae.getResponse() != null && wae.getResponse().getStatus() >= 400
					&& wae.getResponse().getStatus() < 500) {
				statusCode = wae.getResponse().getStatus();
			}
		}
		// The message always names an invalid request body, whatever the status. The caught
		// exception is kept as the cause.
		LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID();
		return new RestException(statusCode, msg, ex);
	}
}
