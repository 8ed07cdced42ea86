/*
 * Builds REST error output and error logs. Message text from a LogMsg is formatted in Japanese or
 * English and split on "#delimiter#" into three parts: message, cause and solution.
 * outputErrorObject streams these parts as JSON straight into a servlet response, and
 * makeRestError packs them into a RestError. In both, the parts sit beside the request's error URL
 * and the message ID. outputStackTrace picks which trace to log from the exception type and
 * status, and the last two methods pass straight to MessageUtil.
 */
package com.elbelio.hscs.focus.rip.rest.base.mapper;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.MessageUtil;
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

public class ErrorUtil {

    /** Common logger */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ErrorUtil.class);
    
    /**
     * Outputs an error object.
     * 
     * @param req
     *            HTTP request.
     * @param resp
     *            HTTP response.
     */
    static void outputErrorObject(HttpServletRequest req, HttpServletResponse resp) {
        final String methodName = "outputErrorObject";

        // Everything runs inside a catch of Throwable, so a failure while writing the error
        // response is only logged and never thrown from the error path.
        try {
            // HTTP character encoding setting.
            resp.setCharacterEncoding(StandardCharsets.UTF_8.name());

            // Content type setting.
            resp.setContentType(MediaType.APPLICATION_JSON);
            PrintWriter out = resp.getWriter();
            JsonFactory jsonFactory = new JsonFactory();
            JsonGenerator jsonGenerator = jsonFactory.createJsonGenerator(out);

            // Request URI acquisition
            String url = ServletUtil.getErrorURL(req);

            // Exception acquisition
            Throwable cause = (Throwable) req.getAttribute("javax.servlet.error.exception");

            // Trace of exception output.
            String trace = ExceptionUtils.getFullStackTrace(cause);
            LogMsg rawMsg = RipMessage.get().TRACE_EXCEPTION(trace);
            logger.put(methodName, rawMsg);

            // Message acquisition
            String acceptLanguage = req.getHeader("Accept-Language");
            LogMsg msg;

            if (cause != null) {
                msg = RipMessage.get().REST_SERVLET_ERROR(cause.getMessage());
            } else {
                msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            }
            
            String msgStr;
            // This is a substring test on the raw header: "ja-JP,en;q=0.8" selects Japanese and
            // "en-US" selects English.
            if (acceptLanguage != null && acceptLanguage.contains("ja")) {
                msgStr = msg.formatBody(Locale.JAPANESE);
            } else {
                msgStr = msg.formatBody(Locale.ENGLISH);
            }

            // Error object output.
            String[] bodyArray = msgStr.split("#delimiter#");

            // Three parts are required because indexes 0 to 2 are read below.
            Assert.check(bodyArray.length == 3, "Message "
                    + msg.getLogMsgDef().getMessageIDAndType()
                    + " isn't written in \"msg-focus-restapi.xls\" file");
            jsonGenerator.writeStartObject();

            jsonGenerator.writeStringField("errorSource", url);
            jsonGenerator.writeStringField("message", bodyArray[0]);

            if (bodyArray[1] != null && !bodyArray[1].equals("")) {
                jsonGenerator.writeStringField("cause", bodyArray[1]);
            }

            jsonGenerator.writeStringField("solution", bodyArray[2]);

            jsonGenerator.writeStringField("messageID", msg.getMsgDef().getMessageIDAndType());
            jsonGenerator.writeEndObject();
            // The generator buffers its output, so without this flush the JSON might not reach the
            // response writer.
            jsonGenerator.flush();

        } catch (Throwable ex) {
            String trace = ExceptionUtils.getFullStackTrace(ex);
            LogMsg rawMsg = RipMessage.get().TRACE_EXCEPTION(trace);
            logger.put(methodName, rawMsg);
        }
    }

    /*
     * Make rest error for message format method 
     */
    static RestError makeRestError(LogMsg msg, HttpHeaders headers, HttpServletRequest req) {
        RestError restError = new RestError();
        // Only locales in the configured support list count here. Japanese is chosen only when the
        // list contains Locale.JAPANESE (language "ja", no country), unlike the substring test on
        // Accept-Language in outputErrorObject.
        List<Locale> languages = QueryContext.getLocale(headers, RestConfigHolder.getConfig().getSupportLocales());
        String msgStr;
        if (languages != null && languages.contains(Locale.JAPANESE)) {
            msgStr = msg.formatBody(Locale.JAPANESE);
        } else {
            msgStr = msg.formatBody(Locale.ENGLISH);
        }
        // The split is the same three-part split as in outputErrorObject; an empty cause leaves
        // the cause unset on the RestError.
        String[] bodyArray = msgStr.split("#delimiter#");

        Assert.check(bodyArray.length == 3, "Message "
                + msg.getLogMsgDef().getMessageIDAndType()
                + " isn't written in \"msg-focus-restapi.xls\" file");
        restError.setErrorSource(ServletUtil.getErrorURL(req));
        restError.setMessageId(msg.getMsgDef().getMessageIDAndType());
        restError.setMessage(bodyArray[0]);
        if (bodyArray[1] != null && !bodyArray[1].equals("")) {
            restError.setCause(bodyArray[1]);
        }
        restError.setSolution(bodyArray[2]);
        return restError;
    }
    
    /*
     * Output stack trace.
     */
    static void outputStackTrace(Throwable cause) {
        final String methodName = "outputStackTrace";

        // The status stays 0 for exception types other than these two, and 0 is never a client
        // error.
        int statusCode = 0;
        if (cause instanceof WebApplicationException) {
            WebApplicationException e = (WebApplicationException) cause;
            statusCode = e.getResponse().getStatus();
        } else if (cause instanceof RestException) {
            RestException e = (RestException) cause;
            statusCode = e.getStatusCode();
        }
        // RAID Manager error or client error.
        if (cause instanceof RaidManagerException || isClientError(statusCode)) {
            String trace = ExceptionUtils.getFullStackTrace(cause);
            // Trace of exception expand output.
            LogMsg rawMsg = RipMessage.get().TRACE_EXCEPTION_TRACE(trace);
            logger.put(methodName, rawMsg);
        } else {
            String trace;
            // Other errors log the wrapped cause's trace when there is one: a 500 RestException
            // wrapping an IOException logs the IOException trace.
            if (cause.getCause() != null) {
                trace = ExceptionUtils.getFullStackTrace(cause.getCause());
            } else {
                trace = ExceptionUtils.getFullStackTrace(cause);
            }
            // Trace of exception output.
            LogMsg rawMsg = RipMessage.get().TRACE_EXCEPTION(trace);
            logger.put(methodName, rawMsg);
        }
    }

    private static boolean isClientError(int statusCode) {
        // Accepts 400 through 499, since SC_INTERNAL_SERVER_ERROR is 500 and is excluded.
        return (statusCode >= HttpServletResponse.SC_BAD_REQUEST &&
                statusCode < HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    
    public static String getMessageBody(LogMsg logMsg, List<Locale> languages) {
        return MessageUtil.getMessageBody(logMsg, languages);
    }
    
    public static String getMessage(LogMsg logMsg, QueryContext queryCtx) {
        return MessageUtil.getMessage(logMsg, queryCtx);
    }
}
