/*
 * Lets query parameters stand in for headers and the HTTP method. The decoded query parameters are
 * read once and three rewrites are applied in turn. First, alt sets Accept and Content-Type. Next,
 * _method, or else the X-HTTP-Method-Override header, changes the method. Last, _user_id with
 * _user_pass becomes a Basic Authorization header. The header steps copy the current headers into
 * a new InBoundHeaders, add their values and install it with setHeaders. The query parameters
 * themselves stay in the request.
 */
package com.elbelio.hscs.focus.rip.fw.rest.filter;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.sun.jersey.core.header.InBoundHeaders;
import com.sun.jersey.core.util.Base64;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * クエリパラメータ（alt、_method、_user_id/_user_pass）に応じてHTTPヘッダやHTTPメソッドを置換するフィルタ
 */
public class PathParamTranslationFilter implements ContainerRequestFilter {

    /** ロガーの取得処理 */
    private static final ICommonLogger logger = CommonLoggerFactory.getLogger(PathParamTranslationFilter.class);

    /** JSON形式指定値 */
    private static final String ALT_JSON = "json";

    /** XML形式指定値 */
    private static final String ALT_XML = "xml";

    @Override
    public ContainerRequest filter(ContainerRequest request) {
        // true asks for decoded values, so an encoded value such as _user_pass=a%26b arrives as
        // a&b.
        MultivaluedMap<String, String> params = request.getQueryParameters(true);
        this.replaceAltParam(request, params);
        this.replaceMethodParam(request, params);
        this.replaceUserIdPassParam(request, params);
        return request;
    }

    /**
     * 認証ユーザIDとパスワードからAuthorizationヘッダを設定する
     *
     * @param request
     *            リクエスト
     * @param params
     *            クエリパラメータ一覧
     */
    private void replaceUserIdPassParam(ContainerRequest request, MultivaluedMap<String, String> params) {
        String _user_id = params.getFirst("_user_id");
        String _user_pass = params.getFirst("_user_pass");
        // Both must be present. An empty value still counts, so _user_id=u&_user_pass= produces
        // credentials for "u:".
        if(_user_id == null || _user_pass == null) {
            return;
        }
        // Only the user ID is written to the log, never the password.
        logger.debugFormat("found _user_id, _user_pass parameter. Replace Method. userId: {0}", _user_id);
        // The pair is joined with a colon as Basic authentication expects. For example, user and
        // pw give user:pw, which encodes to dXNlcjpwdw==.
        byte[] base64 = Base64.encode(_user_id + ":" + _user_pass);
        String creadential = null;
        try {
            creadential = new String(base64, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch, which would leave the
            // headers untouched, does not run in practice.
            return;
        }
        String authorization = "Basic " + creadential;
        InBoundHeaders newHeaders = new InBoundHeaders();
        newHeaders.putAll(request.getRequestHeaders());
        // putSingle overwrites any Authorization header the client sent, so credentials from the
        // query take precedence.
        newHeaders.putSingle("Authorization", authorization);
        request.setHeaders(newHeaders);
    }

    /**
     * メソッドを置換する
     *
     * @param request
     *            リクエスト
     * @param params
     *            クエリパラメータ一覧
     */
    private void replaceMethodParam(ContainerRequest request, MultivaluedMap<String, String> params) {
        String _method = params.getFirst("_method");
        if(_method == null) {
            // The override header is only consulted when no _method parameter exists, so the
            // parameter wins when both are sent.
            String values = request.getHeaderValue("X-HTTP-Method-Override");
            if(values != null) {
                logger.debugFormat("found X-HTTP-Method-Override header. Replace Method. method: {0}", values);
                // Only the first comma-separated entry is used, and it is not trimmed. For
                // example, DELETE,PUT gives DELETE.
                _method = values.split(",")[0];
            }
        }
        if(_method == null) {
            return;
        }
        logger.debugFormat("found _method parameter. Replace Method. method: {0}", _method);
        // Matching ignores case. GET leaves the method as received, so a POST with _method=GET
        // stays POST. A name outside the listed ones, such as FOO, changes nothing.
        if("GET".equalsIgnoreCase(_method)) {
            // do nothing
        } else if("PUT".equalsIgnoreCase(_method)) {
            // Upper-casing with Locale.ENGLISH keeps the result free of locale-specific case
            // rules, so patch always becomes PATCH.
            request.setMethod(_method.toUpperCase(Locale.ENGLISH));
        } else if("DELETE".equalsIgnoreCase(_method)) {
            request.setMethod(_method.toUpperCase(Locale.ENGLISH));
        } else if("POST".equalsIgnoreCase(_method)) {
            request.setMethod(_method.toUpperCase(Locale.ENGLISH));
        } else if("TRACE".equalsIgnoreCase(_method)) {
            request.setMethod(_method.toUpperCase(Locale.ENGLISH));
        } else if("PATCH".equalsIgnoreCase(_method)) {
            request.setMethod(_method.toUpperCase(Locale.ENGLISH));
        } else if("HEAD".equalsIgnoreCase(_method)) {
            request.setMethod(_method.toUpperCase(Locale.ENGLISH));
        } else if("OPTIONS".equalsIgnoreCase(_method)) {
            request.setMethod(_method.toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * クエリパラメータ{@code alt}を検索し、必要があればHTTPへッダを変更する。<br>
     *
     * @param request
     *            Jerseyのリクエストコンテナ
     * @param params
     *            パラメータ一覧
     */
    private void replaceAltParam(ContainerRequest request, MultivaluedMap<String, String> params) {
        String alt = params.getFirst("alt");
        // Without alt, Accept and Content-Type stay as sent.
        if(alt == null) {
            return;
        }
        logger.debugFormat("found alt parameter. Replace Accept and Content-Type header. value: {0}", alt);
        // Both headers are forced, even on requests without a body. Any alt value other than json
        // or xml, in any case, is only logged.
        if(ALT_JSON.equalsIgnoreCase(alt)) {
            InBoundHeaders newHeaders = new InBoundHeaders();
            newHeaders.putAll(request.getRequestHeaders());
            newHeaders.putSingle(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON);
            newHeaders.putSingle(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
            request.setHeaders(newHeaders);
        } else if(ALT_XML.equalsIgnoreCase(alt)) {
            InBoundHeaders newHeaders = new InBoundHeaders();
            newHeaders.putAll(request.getRequestHeaders());
            newHeaders.putSingle(HttpHeaders.ACCEPT, MediaType.APPLICATION_XML);
            newHeaders.putSingle(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_XML);
            request.setHeaders(newHeaders);
        }
    }
}
