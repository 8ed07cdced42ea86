/*
 * Turns any RipException into a JSON error response. toResponse passes the injected request and
 * headers to the static builder, which WebApplicationExceptionMapper also calls for wrapped
 * RipExceptions. The status is the RestException's own code, 503 for a ProcessInvocationException
 * that carries the server-busy message, and 500 otherwise. The body is ErrorUtil.makeRestError's
 * RestError, sometimes with an errorCode map. The message is logged and the stack trace passes
 * through ErrorUtil.outputStackTrace.
 */
package com.elbelio.hscs.focus.rip.rest.base.mapper;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * REST exception mapper
 * 
 */
@Provider
public class RipExceptionMapper implements ExceptionMapper<RipException> {

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(RipExceptionMapper.class);

	/*
	 * Realm for the WWW-Authenticate header
	 */
	private static final String realm = "Block storage";

	/**
	 * "/a/objects/sessions" matches the first alternative and "/a/objects/sessions/12" matches the
	 * second. "/a/objects/sessions/12/x" fails both because of its later slash.
	 */
	private static final Pattern PETTERN_URL_SESSION = Pattern.compile("(.*\\/objects\\/sessions)|" +
													   "(.*\\/objects\\/sessions[^a-zA-Z0-9]([^\\/])*$)");

	@Context
	private HttpServletRequest request;

	@Context
	private HttpHeaders headers;

	@Override
	public Response toResponse(RipException e) {
		return createResponseFromRipException(e, request, headers);
	}

	static Response createResponseFromRipException(RipException e,
			HttpServletRequest request, HttpHeaders headers) {
		final String methodName = "createResponseFromRipException";

		int responseCode = 500;
		ResponseBuilder resp = null;
		if (e instanceof RestException) {
			RestException re = (RestException) e;
			responseCode = re.getStatusCode();
			resp = Response.status(responseCode);
			// A POST to a matching session URL gets Basic realm="Block storage". Every other 401,
			// such as a GET on the same URL, gets the Session realm.
			if (responseCode == 401) {
				Matcher matcherSessionUrl = PETTERN_URL_SESSION.matcher(
						                                    request.getRequestURI());
				if (matcherSessionUrl.matches() && 
						POST.class.getSimpleName().equalsIgnoreCase(request.getMethod())) {
					//Basic authentication
					resp.header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"" + realm
							+ "\"");
				} else {
					//Session authentication
					resp.header(HttpHeaders.WWW_AUTHENTICATE, "Session realm=\""
							+ realm + "\"");
				}
			}
			// ResponseBuilder.header adds values rather than replacing them, so these headers
			// appear alongside any realm header.
			if (re.getAdditionalHeaders() != null) {
				for (Entry<String, String> h : re.getAdditionalHeaders()
						.entrySet()) {
					resp.header(h.getKey(), h.getValue());
				}
			}
		} else if (e instanceof ProcessInvocationException) {
			// Only the message IDs are compared, so the message arguments do not affect the choice
			// of 503.
			String catchMsgID = e.getMsg().getLogMsgDef().getMessageID();
			String checkMsgID = RipMessage.get().
		    				    COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().
		    				    getLogMsgDef().getMessageID();
			if (catchMsgID.equals(checkMsgID)) {
				responseCode = 503;
			}
			resp = Response.status(responseCode);
		} else {
			resp = Response.status(responseCode);
		}
		LogMsg msg = e.getMsg();
		RestError err = ErrorUtil.makeRestError(msg, headers, request);
		// A RaidManagerException adds the keys SSB1, SSB2 and errorCode, and an
		// RmiInvocationException adds errCode1 and errCode2. Without an SSB code or RMI error, no
		// errorCode map is set.
		if (e instanceof RaidManagerException) {
			SsbCode ssbCode = ((RaidManagerException) e).getSsbCode();
			if (ssbCode != null) {
				Map<String, String> errCodeMap = new HashMap<>();
				errCodeMap.put("SSB1", ssbCode.getSsb1());
				errCodeMap.put("SSB2", ssbCode.getSsb2());
				errCodeMap.put("errorCode", ssbCode.getCode());
				err.setErrorCode(errCodeMap);
			}
		} else if (e instanceof RmiInvocationException) {
			RmiError rmiE = ((RmiInvocationException) e).getRmiError();
			if (rmiE != null) {
				Map<String, String> errCodeMap = new HashMap<>();
				errCodeMap.put("errCode1", String.valueOf(rmiE.getErrCode1()));
				errCodeMap.put("errCode2", String.valueOf(rmiE.getErrCode2()));
				err.setErrorCode(errCodeMap);
			}
		}
		logger.put(methodName, msg);
		ErrorUtil.outputStackTrace(e);
		return resp.type(MediaType.APPLICATION_JSON).entity(err).build();
	}

}
