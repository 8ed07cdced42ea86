/*
 * Logs each request and response as multi-line trace messages. The request side stores a new
 * REQUEST_ID in the per-request attribute map. It then logs the method, the URI with any
 * _user_pass value masked, and all headers except Authorization, and stores a TimeWatch in the
 * request properties. The response side logs the status and every header. If it finds that
 * TimeWatch, it also logs the elapsed time. So the total time appears only when the request filter
 * ran first on the same request.
 */
package com.elbelio.hscs.focus.rip.fw.rest.filter;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.MessageIDAllocator;
import com.elbelio.hscs.focus.rip.fw.base.RequestAttributes;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.sun.jersey.api.uri.UriComponent;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class RipLoggingFilter implements ContainerRequestFilter, ContainerResponseFilter {

    /** ロガーの取得処理 */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RipLoggingFilter.class);

    /** 接頭辞文字列 */
    private static final String PREFIX = "\t";

    /** 改行文字列 */
    private static final String BR = System.lineSeparator();

    /** 時間計測用のキー */
    private static final String KEY_REQTIME = "_rip_fw_time";

    /** 認証ヘッダ */
    private static final String AUTH = "authorization";

    /** パスワードのクエリパラメータ名 */
    private static final String USER_PASS = "_user_pass";

    /** ログ出力時のマスク文字列 */
    private static final String MASK = "****";

    @Override
    public ContainerRequest filter(ContainerRequest req) {
        Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
        // put replaces any REQUEST_ID already in the map, so each request that passes this filter
        // gets a fresh ID.
        requestMap.put("REQUEST_ID", MessageIDAllocator.getInstance().getNextMessageID());

        // ログ出力
        StringBuilder builder = new StringBuilder();
        builder.append("request: ").append(BR);
        builder.append(PREFIX).append(req.getMethod()).append(" ").append(maskRequestUri(req.getRequestUri())).append(BR);
        for(Map.Entry<String, List<String>> entry : req.getRequestHeaders().entrySet()) {
            String key = entry.getKey();
            // The name is compared ignoring case, so authorization is dropped in any spelling and
            // its credentials never reach the log.
            if(AUTH.equalsIgnoreCase(key)) {
                continue;
            }
            for(String value : entry.getValue()) {
                builder.append(PREFIX).append(key).append(": ").append(value).append(BR);
            }
        }

        // 時間計測
        req.getProperties().put(KEY_REQTIME, new TimeWatch());

        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(builder.toString());
        logger.put("filter", msg);
        return req;
    }

    @Override
    public ContainerResponse filter(ContainerRequest req, ContainerResponse res) {
        // ログ出力
        StringBuilder builder = new StringBuilder();
        builder.append("response: ").append(BR);
        // Only the numeric status is logged, with no reason phrase.
        builder.append(PREFIX).append(res.getStatus()).append(BR);
        // Response headers are logged in full; none are masked.
        for(Map.Entry<String, List<Object>> entry : res.getHttpHeaders().entrySet()) {
            String key = entry.getKey();
            for(Object value : entry.getValue()) {
                builder.append(PREFIX).append(key).append(": ").append(value).append(BR);
            }
        }
        Object watchObj = req.getProperties().get(KEY_REQTIME);
        // A missing or differently typed property skips the time line. That line is the only one
        // logged without a trailing line separator.
        if(watchObj != null && watchObj instanceof TimeWatch) {
            TimeWatch watch = (TimeWatch)watchObj;
            builder.append(PREFIX).append("Total Time: ").append(watch.stopAsText());
        }

        LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(builder.toString());
        logger.put("filter", msg);
        return res;
    }

    /**
     * ログ出力用に、パスワードのクエリパラメータ値を伏せたURI文字列を返す
     *
     * @param uri
     *            リクエストURI
     * @return ログ出力用のURI文字列
     */
    private static String maskRequestUri(URI uri) {
        String full = uri.toString();
        String query = uri.getRawQuery();
        // The prefix is cut from the full string at the first '?'; without a query the URI is
        // returned unchanged.
        int q = full.indexOf('?');
        if(query == null || q < 0) {
            return full;
        }
        StringBuilder masked = new StringBuilder();
        boolean first = true;
        // The -1 limit keeps trailing empty parts, so a=1& is rebuilt as a=1& with nothing lost.
        for(String param : query.split("&", -1)) {
            if(!first) {
                masked.append('&');
            }
            first = false;
            int eq = param.indexOf('=');
            // A parameter without '=' has no value to hide and is copied as is, even if named
            // _user_pass.
            String name = eq < 0 ? param : param.substring(0, eq);
            String decodedName;
            try {
                // The name is decoded before comparing, so an encoded spelling such as
                // %5Fuser_pass is masked too.
                decodedName = UriComponent.decode(name, UriComponent.Type.QUERY_PARAM);
            } catch(IllegalArgumentException e) {
                // A name that cannot be decoded is treated as the password name, so its value is
                // masked rather than logged.
                decodedName = USER_PASS;
            }
            if(eq >= 0 && USER_PASS.equals(decodedName)) {
                // The name keeps its original encoding and only the value is replaced. For
                // example, x=1&_user_pass=s becomes x=1&_user_pass=****.
                masked.append(name).append('=').append(MASK);
            } else {
                masked.append(param);
            }
        }
        String fragment = uri.getRawFragment();
        // Everything up to and including '?' is kept, then the rebuilt query, then the raw
        // fragment if there is one.
        return full.substring(0, q + 1) + masked.toString() + (fragment == null ? "" : "#" + fragment);
    }
}
