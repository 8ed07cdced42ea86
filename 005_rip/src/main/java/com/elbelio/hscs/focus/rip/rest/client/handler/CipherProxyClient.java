/*
 * Forwards an incoming REST request to another host, replaying its HTTP method, path, headers,
 * query parameters and raw body, and turns the reply into a typed result. Each public entry point
 * calls proxyRequest and then sorts the status code. A status outside 200–299 raises
 * RestCipherProxyException carrying the parsed RestError. A 2xx reply with an empty body yields a
 * result with no payload. Any other reply is parsed into the requested model. Host, port and
 * request data are fixed at construction, and proxyRequest loads them into the inherited client
 * state before each send.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.fw.rest.model.TemplateBodyModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.model.actiontemplate.ActionTemplateObject;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.CustomHttpHeader;
import com.elbelio.hscs.focus.rip.rest.base.model.RestHeader;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

public class CipherProxyClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CipherProxyClient.class);

    private String ipAddress;
    private Integer port;
    /**
     * The incoming request being forwarded; proxyRequest reads its context, header model and raw
     * body on every send.
     */
    private RequestData requestData;

    public CipherProxyClient(String ipAddress, Integer port, RequestData requestData) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.requestData = requestData;
    }

    /**
     * The 202 test runs before the 2xx range test, so an accepted reply is always parsed as a Job
     * whatever modelType says. That is why the return type is a wildcard: the payload may be a
     * Job, no payload at all (Void), or modelType. For example, 204 with an empty body gives a
     * status-only result, and 404 throws.
     */
    public HttpResult<?> proxySingleRequest(Class<? extends ModelBase> modelType) throws RipException {
        final String METHOD_NAME = "proxySingleRequest";
        logger.beginMethod(METHOD_NAME, this.ipAddress, this.port);
        try {
            RipHttpResponse response = proxyRequest();
            if (202 == response.getStatusCode()) {
                Job job = singleResponseAnalizer(response, Job.class);
                HttpResult<Job> result = new HttpResult<>(response.getStatusCode(), job);
                return result;
            } else if (200 > response.getStatusCode() || 299 < response.getStatusCode()) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            } else if (response.getBody().isEmpty()) {
                HttpResult<Void> result = new HttpResult<>(response.getStatusCode());
                return result;
            }

            HttpResult<ModelBase> result = new HttpResult<>(response.getStatusCode(),
                    singleResponseAnalizer(response, modelType));
            return result;

        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Unlike proxySingleRequest there is no 202 branch, so any 2xx reply with a body, 202
     * included, is parsed as a collection of modelType.
     */
    @SuppressWarnings("unchecked")
    public HttpResult<ResourceCollection<ModelBase>> proxyCollectionRequest(Class<? extends ModelBase> modelType) throws RipException {
        final String METHOD_NAME = "proxyCollectionRequest";
        logger.beginMethod(METHOD_NAME, this.ipAddress, this.port);
        try {
            RipHttpResponse response = proxyRequest();
            if (200 > response.getStatusCode() || 299 < response.getStatusCode()) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            } else if (response.getBody().isEmpty()) {
                HttpResult<ResourceCollection<ModelBase>> result = new HttpResult<>(response.getStatusCode());
                return result;
            }

            ResourceCollection<ModelBase> resourceCollection = collectionResponseAnalizer(response, modelType);
            HttpResult<ResourceCollection<ModelBase>> result = new HttpResult<>(response.getStatusCode(), resourceCollection);
            return result;

        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * An empty 2xx body returns a new, empty ActionTemplateObject rather than null, so callers can
     * use the result without a null check.
     */
    public <T extends TemplateBodyModelBase> ActionTemplateObject proxyTemplateRequest() throws RipException {
        final String METHOD_NAME = "proxyTemplateRequest";
        logger.beginMethod(METHOD_NAME, this.ipAddress, this.port);
        try {
            RipHttpResponse response = proxyRequest();
            if (200 > response.getStatusCode() || 299 < response.getStatusCode()) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            } else if (response.getBody().isEmpty()) {
                return new ActionTemplateObject();
            }

            return templateResponseAnalizer(response);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * The order matters: the timeout and host info are set first, because the URL is built from
     * getHostInfo(). Headers and query parameters are added before connection() sends everything
     * configured here.
     */
    private RipHttpResponse proxyRequest() throws RipException {
        final String METHOD_NAME = "proxyRequest";
        logger.beginMethod(METHOD_NAME);
        try {
            // set waiting time
            setResponseWaitTime();

            // set host info
            setHostInfo(ipAddress, port);

            // set url
            AllowMethod method = AllowMethod.getByName(requestData.getContext().getHttpMethod());
            // Reuses the incoming request's path unchanged on the target host, so a call to a
            // given path is forwarded to that same path.
            String url = CreateUrlUtils.createProxyUrl(getHostInfo(),
                    this.requestData.getContext().getUriInfo().getPath());
            setUrlInfo(method, url);

            // set request body
            if (this.requestData.getBodyRootModel() != null) {
                // The raw body goes out as received, but only when the incoming request parsed
                // into a body root model; otherwise no body is set.
                setBody(requestData.getRawBody());
            }

            // copy header
            proxyHeader(this.requestData.getContext().getHttpHeaders());
            // Added after the copied headers, marking the forwarded request as being in proxy
            // mode.
            addHeader(CustomHttpHeader.XRequestMode.field(), RequestMode.PROXY.getDisplayName());

            // copy query parameter
            proxyQueryParam(this.requestData.getContext().getParams());

            RipHttpResponse result = connection();
            return result;

        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Forwards only the first value of each header, so Accept: [a, b] becomes Accept: a. Entries
     * with no values are skipped. Content-Length is dropped in any letter case, so the incoming
     * value is never copied. A null map copies nothing.
     */
    private void proxyHeader(MultivaluedMap<String, String> header) {
        if (header == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : header.entrySet()) {
            if (entry.getValue().size() == 0) {
                continue;
            }
            if (entry.getKey().equalsIgnoreCase("Content-Length")) {
                continue;
            }

            addHeader(entry.getKey(), entry.getValue().get(0));
        }
    }

    /**
     * Same first-value rule as proxyHeader: ?id=1&id=2 forwards only id=1. Empty entries and a
     * null map add nothing.
     */
    private void proxyQueryParam(MultivaluedMap<String, String> queryParam) {
        if (queryParam == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : queryParam.entrySet()) {
            if (entry.getValue().size() == 0) {
                continue;
            }

            addQueryParam(entry.getKey(), entry.getValue().get(0));
        }
    }

    /**
     * Leaves the client's existing timeout untouched when there is no header model or it has no
     * responseMaxWait value.
     */
    private void setResponseWaitTime() {
        // config timeout value
        RestHeader restHeader = (RestHeader) this.requestData.getHeaderModel();
        if (restHeader == null) {
            return;
        }
        // check input
        Long responseMaxWait = restHeader.getResponseMaxWait();
        if (responseMaxWait == null) {
            return;
        }
        // set timeout
        int connectionTimeout = (responseMaxWait.intValue() * 1000);
        connectionTimeout += RestConfigHolder.getConfig().getRestEnv().getResponseWaitBuffer();
        setConnectionTimeout(connectionTimeout);
    }
}
