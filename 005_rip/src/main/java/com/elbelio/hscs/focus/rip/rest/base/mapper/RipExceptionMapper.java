/*
 * Turns any RipException that reaches a JAX-RS resource into a JSON error response. toResponse
 * passes the injected request and headers to createResponseFromRipException. That method picks the
 * HTTP status from the exception's type, builds a RestError from the exception's LogMsg through
 * ErrorUtil, and replaces that error for cipher-proxy failures. It then attaches error codes for
 * RAID manager and RMI failures and logs the message and stack trace before building the response.
 */
package com.elbelio.hscs.focus.rip.rest.base.mapper;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiError;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbBusyException;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * <p>
 * Title: RipExceptionMapper.
 * </p>
 * <p>
 * Description: RipExceptionMapperクラス。
 * </p>
 */
@Provider
public class RipExceptionMapper implements ExceptionMapper<RipException> {
  private static ICommonLogger logger =
      CommonLoggerFactory.getLogger(RipExceptionMapper.class);

    /**
	 * realm.
	 */
	private static final String realm = "Block storage";

    /**
     * Patter of url session.
     */
    private static final Pattern PETTERN_URL_SESSION = Pattern.compile(
            "(.*\\/objects\\/sessions)|(.*\\/objects\\/sessions[^a-zA-Z0-9]([^\\/])*$)");

	/**
	 *  HttpServletRequest.
	 */
    @Context
    private HttpServletRequest request;

	/**
	 *  HttpHeaders.
	 */
    @Context
    private HttpHeaders headers;

	@Override
	public Response toResponse(RipException exception) {
		return createResponseFromRipException(exception, request, headers);
	}

    /**
     * RipException から Response を作成.
     * 
     * @param exception RipException
     * @param request HttpServletRequest
     * @param headers HttpHeaders
     * @return Response
     */
    static Response createResponseFromRipException(RipException exception,
            HttpServletRequest request, HttpHeaders headers) {
        final String methodName = "createResponseFromRipException";
        Response.ResponseBuilder builder = null;
        // Stays 500 unless a branch below sets another code; the first matching instanceof branch
        // wins.
        int statusCode = 500;
        // 例外から HTTPステータスコードを取得
        if (exception instanceof RestException) {
            RestException rest = (RestException) exception;

            statusCode = rest.getStatusCode();
            builder = Response.status(statusCode);

            if (statusCode == 401) {

                // matches() needs the whole URI, so "/api/objects/sessions" and
                // "/api/objects/sessions/42" match, while "/api/objects/sessions/42/keys" and
                // "/api/objects/sessionsX" do not. A match with POST gets Basic realm="Block
                // storage", and every other 401 gets a Session challenge.
                Matcher matcherSessionUrl = PETTERN_URL_SESSION.matcher(request.getRequestURI());
                if (matcherSessionUrl.matches() && "POST".equalsIgnoreCase(request.getMethod())) {
                    builder.header("WWW-Authenticate", "Basic realm=\"" + realm + "\"");
                } else {
                    builder.header("WWW-Authenticate", "Session realm=\"" + realm + "\"");
                }
            }
            // A null map adds nothing; each entry is added to the builder after any challenge
            // header.
            if (rest.getAdditionalHeaders() != null) {
                for (Map.Entry<String, String> e : rest.getAdditionalHeaders().entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        } else if (exception instanceof ProcessInvocationException) {
            String catchMsgID = exception.getMsg().getLogMsgDef().getMessageID();
            String checkMsgID = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO().getLogMsgDef().getMessageID();
            // Only the server-busy message ID yields 503; other process invocation failures keep
            // 500.
            if (catchMsgID.equals(checkMsgID)) {
                statusCode = 503;
            }
            builder = Response.status(statusCode);
        } else if (exception instanceof RestCipherProxyException) {
            statusCode = ( (RestCipherProxyException) exception).getStatusCode();
            builder = Response.status(statusCode);
        } else if (exception instanceof DbException) {
            // getStatusCode returns 500 for DbBusyException and for every other DbException.
            statusCode = getStatusCode( (DbException) exception);
            builder = Response.status(statusCode);
        } else {
            // 想定外例外の場合
            builder = Response.status(statusCode);
        }

        // The RestError is first built from the exception's own message, even for cipher-proxy
        // failures whose error is replaced below.
        LogMsg msg = exception.getMsg();
        // 例外から RestError 作成
        RestError error = ErrorUtil.makeRestError(msg, headers, request);

        // Cipher proxy(proxy)の場合はエラー内容は差し換える.
        if (exception instanceof RestCipherProxyException) {
            // The proxy's RestError is sent as is except for errorSource, which becomes this
            // server's URL after the proxy's value is kept for the log line.
            error = ( (RestCipherProxyException) exception).getRestError();
            String proxyErrorSource = error.getErrorSource();
            error.setErrorSource(ServletUtil.getErrorURL(request));
            StringBuilder errorSb = new StringBuilder();
            errorSb.append("MessageId:").append(error.getMessageId());
            errorSb.append(", Message:").append(error.getMessage());
            errorSb.append(", Cause:").append(error.getCause());
            errorSb.append(", Solution:").append(error.getSolution());
            errorSb.append(", ErrorSource:").append(error.getErrorSource());
            errorSb.append(", ProxyErrorSource:").append(proxyErrorSource);
            // The logged message becomes a maintenance trace listing the proxy error fields,
            // ending with ProxyErrorSource, while the response body carries the proxy error.
            msg = RipMessage.get().TRACE_MAINTENANCE_ERROR(errorSb.toString());
        }


        // エラーコードの設定
        if (exception instanceof RaidManagerException) {
            // Without an SSB code the error code map stays unset; with one, the keys SSB1, SSB2
            // and errorCode carry its parts.
            SsbCode ssbCode = ( (RaidManagerException) exception).getSsbCode();
            if (ssbCode != null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("SSB1", ssbCode.getSsb1());
                map.put("SSB2", ssbCode.getSsb2());
                map.put("errorCode", ssbCode.getCode());
                error.setErrorCode(map);
            }
        } else if (exception instanceof RmiInvocationException) {
            RmiError rmiError = ( (RmiInvocationException) exception).getRmiError();
            if (rmiError != null) {
                Map<String, String> map = new HashMap<String, String>();
                // String.valueOf turns each code into text, so codes 3 and 0 give "3" and "0".
                map.put("errCode1", String.valueOf(rmiError.getErrCode1()));
                map.put("errCode2", String.valueOf(rmiError.getErrCode2()));
                error.setErrorCode(map);
            }
        }

        // エラーログの作成
        logger.put(methodName, msg);

        // トレースログ出力
        ErrorUtil.outputStackTrace(exception);


        // builderの作成
        return builder.type(MediaType.APPLICATION_JSON).entity(error).build();

    }

   /**
     * DBの例外から HTTPステータスコードを取得.
     * 
     * @param dbException DB例外
     * @return HTTPステータスコード
     */
	private static int getStatusCode(DbException dbException) {

        if (dbException instanceof DbBusyException) {
            return 500;
        } else {
            return 500;
        }

	}

}
