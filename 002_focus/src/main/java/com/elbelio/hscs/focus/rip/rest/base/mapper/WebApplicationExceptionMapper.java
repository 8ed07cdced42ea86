/*
 * Maps JAX-RS WebApplicationExceptions to JSON error responses that keep the exception's own
 * status. When the cause is a RipException, the work goes to RipExceptionMapper so both paths give
 * the same status and body. Otherwise the status code selects a message, which
 * ErrorUtil.makeRestError turns into the RestError entity before the message and stack trace are
 * logged.
 */
package com.elbelio.hscs.focus.rip.rest.base.mapper;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * <pre>
 * Class name: WebApplicationExceptionMapper
 * </pre>
 */
@Provider
public class WebApplicationExceptionMapper implements
		ExceptionMapper<WebApplicationException> {

	/** Logger */
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(WebApplicationExceptionMapper.class);

	@Context
	ServletConfig config;

	@Context
	HttpServletRequest request;

	@Context
	HttpHeaders headers;

	@Override
	public Response toResponse(WebApplicationException exception) {
		final String methodName = "toResponse";

		if (exception.getCause() instanceof RipException) {
			return RipExceptionMapper.createResponseFromRipException(
					(RipException) exception.getCause(), request, headers);
		}

		// The response keeps this original status even when the generic message below is used.
		int responseCode = exception.getResponse().getStatus();
		ResponseBuilder resp = null;
		resp = Response.status(exception.getResponse().getStatus());
		LogMsg msg = null;
		switch (responseCode) {
		case 404:
			// The not-found message names the URL that ServletUtil.getErrorURL builds.
			msg = RipMessage.get().FW_NOT_FOUND(ServletUtil.getErrorURL(request));
			break;
		case 405:
			msg = RipMessage.get().FW_METHOD_NOT_ALLOWED();
			break;
		case 406:
			msg = RipMessage.get().FW_NOT_ACCEPTABLE();
			break;
		case 415:
			msg = RipMessage.get().FW_UNSUPPORTED_MEDIA_TYPE();
			break;
		// Because default comes before case 500, any status not listed above, such as 400, 401 or
		// 503, also logs the full trace and uses the unexpected-error message.
		default:
		case 500:
			String errorStackTrace = ExceptionUtils.getFullStackTrace(exception);
			LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(
					errorStackTrace);
			logger.put(methodName, stcTrcMsg);
			msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			break;
		}
		RestError err = ErrorUtil.makeRestError(msg, headers, request);
		logger.put(methodName, msg);
		// The trace's log entry type is chosen from the same status code, so 4xx codes go through
		// TRACE_EXCEPTION_TRACE.
		ErrorUtil.outputStackTrace(exception);
		return resp.type(MediaType.APPLICATION_JSON).entity(err).build();
	}
}
