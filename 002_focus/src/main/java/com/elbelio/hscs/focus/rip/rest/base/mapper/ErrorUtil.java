/*
 * Builds the JSON error bodies the REST layer returns and logs exception stack traces.
 * outputErrorObject writes a JSON object straight to a servlet response for container-level
 * errors; JettyErrorMapper and TomcatErrorMapper both call it. makeRestError instead fills a
 * RestError, which the JAX-RS exception mappers return as the response entity. Both pick Japanese
 * or English text, and both expect the formatted message body to split on "#delimiter#" into
 * exactly three parts: message, cause and solution. outputStackTrace chooses how a trace is logged
 * from the exception type and its HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.base.mapper;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;

/**
 * <pre>
 * Class name: ErrorUtil
 *
 * 
 * Utilities for building error responses
 * </pre>
 */

public class ErrorUtil {

	/** Logger */
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(ErrorUtil.class);

	/**
	 * <pre>
	 * Output error as JSON format
	 * </pre>
	 * @param req
	 *            ServletRequest
	 * @param resp
	 *            ServletResponse
	 */
	static void outputErrorObject(HttpServletRequest req,
			HttpServletResponse resp) {
		// Tags every log entry written by this method, including the one in the catch block.
		final String methodName = "outputErrorObject";
		try {
			// Encoding and content type are set before getWriter, because the servlet API ignores
			// a character encoding set after the writer is obtained.
			resp.setCharacterEncoding(StandardCharsets.UTF_8.name());
			resp.setContentType(MediaType.APPLICATION_JSON);
			PrintWriter out = resp.getWriter();
			JsonFactory jsonFactory = new JsonFactory();
			JsonGenerator jsonGen = jsonFactory.createJsonGenerator(out);

			// Uses the container's error request_uri attribute, or else the request URI with its
			// first "/restapi" replaced by "/ConfigurationManager", then appends "?query" when a
			// query string exists.
			String url = ServletUtil.getErrorURL(req);
			// The container sets this attribute only when an exception caused the error dispatch,
			// so for a plain status error ex is null and the generic unexpected-error message is
			// used.
			Throwable ex = (Throwable) req
					.getAttribute("javax.servlet.error.exception");

			String errorStackTrace = ExceptionUtils.getFullStackTrace(ex);
			LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(
					errorStackTrace);
			logger.put(methodName, stcTrcMsg);
			LogMsg msg;
			String message = null;
			String messageId = null;
			// The check is a substring test on the raw header, so "en;q=0.9, ja;q=0.1" also
			// selects Japanese.
			String language = req.getHeader("Accept-Language");
			if (ex != null) {
				msg = RipMessage.get().REST_SERVLET_ERROR(ex.getMessage());
			} else {
				msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
			}
			messageId = msg.getMsgDef().getMessageIDAndType();
			if (language != null && language.contains("ja")) {
				message = msg.formatBody(Locale.JAPANESE);
			} else {
				message = msg.formatBody(Locale.ENGLISH);
			}

			// String.split drops trailing empty parts. "A#delimiter##delimiter#C" gives three
			// parts with an empty cause, but "A#delimiter#B#delimiter#" gives only two.
			String[] messages = (message).split("#delimiter#");
			// The part count is checked before anything is written to the generator.
			Assert.check(messages.length == 3, "Message "
							+ msg.getLogMsgDef().getMessageIDAndType()
							+ " isn't written in \"msg-focus-restapi.xls\" file");
			jsonGen.writeStartObject();
			jsonGen.writeStringField("errorSource", url);
			jsonGen.writeStringField("message", messages[0]);
			// An empty cause is omitted, so the object has four or five fields.
			if (messages[1] != null && !messages[1].equals("")) {
				jsonGen.writeStringField("cause", messages[1]);
			}
			jsonGen.writeStringField("solution", messages[2]);
			jsonGen.writeStringField("messageID", messageId);
			jsonGen.writeEndObject();
			jsonGen.flush();
		} catch (Throwable e) {
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(
					stackTrace);
			logger.put(methodName, stcTrcMsg);
		}
	}

	/**
	 * <pre>
	 * Make RestError with information of error and request
	 * </pre>
	 * @param msg
	 *            LogMsg
	 * @param headers
	 *            HttpHeaders
	 * @param req
	 *            HttpServletRequest
	 * @return RestError Return RestError
	 */
	static RestError makeRestError(LogMsg msg, HttpHeaders headers,
			HttpServletRequest req) {
		RestError error = new RestError();
		String message = null;
		// Japanese is used only when the negotiated list holds Locale.JAPANESE ("ja");
		// Locale("ja", "JP") is not equal to it.
		List<Locale> locales = QueryContext.getLocale(headers, RestConfigHolder
				.getConfig().getSupportLocales());
		if (locales != null && locales.contains(Locale.JAPANESE)) {
			message = msg.formatBody(Locale.JAPANESE);
		} else {
			message = msg.formatBody(Locale.ENGLISH);
		}
		String[] message_list = message.split("#delimiter#");
		Assert.check(message_list.length == 3, "Message "
						+ msg.getLogMsgDef().getMessageIDAndType()
						+ " isn't written in \"msg-focus-restapi.xls\" file");

		// Same source and URL rules as outputErrorObject. Callers add extra fields such as
		// errorCode afterwards.
		error.setErrorSource(ServletUtil.getErrorURL(req));
		error.setMessageId(msg.getMsgDef().getMessageIDAndType());
		error.setMessage(message_list[0]);
		if (message_list[1] != null && !message_list[1].equals("")) {
			error.setCause(message_list[1]);
		}
		error.setSolution(message_list[2]);
		return error;
	}

	/**
	 * <pre>
	 * Output stack trace of throwable
	 * </pre>
	 * @param t
	 *            Throwable
	 */
	static void outputStackTrace(Throwable t) {
		final String methodName = "outputStackTrace";

		// Stays 0 for other exception types, and 0 is not a 4xx code, so those take the full-trace
		// branch.
		int responseCode = 0;
		if (t instanceof WebApplicationException) {
			WebApplicationException wae = (WebApplicationException) t;
			responseCode = wae.getResponse().getStatus();
		} else if (t instanceof RestException) {
			RestException re = (RestException) t;
			responseCode = re.getStatusCode();
		}
		// For example, a RestException with status 500 is logged through TRACE_EXCEPTION, while a
		// 404 or any RaidManagerException is logged through TRACE_EXCEPTION_TRACE.
		if (!(t instanceof RaidManagerException)
				&& !isClientError(responseCode)) {
			String stackTrace;
			// When there is a cause, the trace starts at the cause, so the wrapper's own frames
			// are left out.
			if (t.getCause() != null) {
				stackTrace = ExceptionUtils.getFullStackTrace(t.getCause());
			} else {
				stackTrace = ExceptionUtils.getFullStackTrace(t);
			}
			LogMsg stMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(methodName, stMsg);
			return;
		} else {
			String stackTrace = ExceptionUtils.getFullStackTrace(t);
			logger.put(methodName, RipMessage.get().TRACE_EXCEPTION_TRACE(
					stackTrace));
		}
	}

	/**
	 * <pre>
	 * Check if responseCode is 4xx error or not
	 * </pre>
	 * @param responseCode
	 *            int
	 * @return boolean Return true if it's 4xx error code
	 */
	private static boolean isClientError(int responseCode) {
		// Covers 400 through 499 inclusive.
		if (responseCode >= 400 && responseCode < 500) {
			return true;
		}
		return false;
	}

	/**
	 * <pre>
	 * Get message body from message definition of message IDs
	 * </pre>
	 * @param msg
	 *            LogMsg
	 * @param locales
	 *            List<Locale>
	 * @return message Return a message body
	 */
	public static String getMessageBody(LogMsg msg, List<Locale> locales) {
		// Returns the whole body, delimiters included, using the same locale rule as
		// makeRestError.
		String message = null;
		if (locales != null && locales.contains(Locale.JAPANESE)) {
			message = msg.formatBody(Locale.JAPANESE);
		} else {
			message = msg.formatBody(Locale.ENGLISH);
		}
		return message;
	}

	/**
	 * <pre>
	 * Make message from message thrown from exception
	 * </pre>
	 * @param msg
	 *            LogMsg
	 * @param queryContext
	 *            QueryContext
	 * @return message Return the first part of the message body
	 */
	public static String getMessage(LogMsg msg, QueryContext queryContext) {
		// Here the locale list comes from the query context rather than the raw headers. Only the
		// first delimited part, the message, is returned.
		List<Locale> locales = queryContext.getLocale(RestConfigHolder
				.getConfig().getSupportLocales());
		String message = getMessageBody(msg, locales);
		String[] messages = (message).split("#delimiter#");
		Assert.check(messages.length == 3, "Message "
						+ msg.getLogMsgDef().getMessageIDAndType()
						+ " isn't written in \"msg-focus-restapi.xls\" file");
		return messages[0];
	}

}
