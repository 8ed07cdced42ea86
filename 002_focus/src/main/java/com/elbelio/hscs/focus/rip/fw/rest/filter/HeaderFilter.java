package com.elbelio.hscs.focus.rip.fw.rest.filter;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;

/**
 * HTTPヘッダが存在しない場合、HTTPヘッダを追加するフィルタ
 */
public class HeaderFilter implements ContainerRequestFilter {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(HeaderFilter.class);

    @Override
    public ContainerRequest filter(ContainerRequest request) {
        final String methodName = "filter";
        MultivaluedMap<String, String> headers = request.getRequestHeaders();
        // Only the key's presence is tested, so a Content-Type sent with an empty value is left as
        // is.
        if(!headers.keySet().contains(HttpHeaders.CONTENT_TYPE)) {
            LogMsg msg = RipMessage.get()
                              .TRACE_MAINTENANCE_INFO("Add Content-Type=" + MediaType.APPLICATION_JSON + " to header.");
            logger.put(methodName, msg);
            // The value is written straight into the map returned by getRequestHeaders, unlike the
            // copy-and-setHeaders approach of the translation filter.
            headers.putSingle(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON);
        }
        if(!headers.keySet().contains(HttpHeaders.ACCEPT)) {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("Add Accept=" + MediaType.WILDCARD + " to header.");
            logger.put(methodName, msg);
            // A wildcard Accept lets any media type a resource produces be chosen.
            headers.putSingle(HttpHeaders.ACCEPT, MediaType.WILDCARD);
        }
        return request;
    }
}
