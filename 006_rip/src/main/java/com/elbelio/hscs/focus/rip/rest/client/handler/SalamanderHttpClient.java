/*
 * Forwards an incoming REST request to a Salamander proxy and turns the reply into a model or a
 * collection. proxyRequest builds the call on the inherited client state: host, target URL, raw
 * body, headers (either the incoming ones or a session Authorization), then query parameters.
 * After that, the overridden connection() sends it with a JsonHttpClient. The two public proxy
 * methods then map failures: 401 becomes an invalid-session RestException, and other non-2xx codes
 * become RestCipherProxyException. In the collection path, when the pass-through constructor was
 * used, an error with an error code becomes RemoteRaidManagerException. Headers and query
 * parameters accumulate on the instance, so each request step adds to whatever earlier steps set.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.HostInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RemoteRaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementKey;
import com.elbelio.hscs.focus.rip.dmn.msg.ReplacementWordsUtil;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpClient;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.SalamSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import org.apache.commons.lang3.StringUtils;

/**
 * This client class is the class for Salamander API proxy.
 *
 */
public class SalamanderHttpClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SalamanderHttpClient.class);
    private final String ipAddress;
    private final Integer port;
    private final String contextPath;
    private final Boolean isSecure;
    private final RequestData requestData;
    /**
     * When null, the target path is taken from the incoming request's URI; when set by a
     * constructor, it replaces that path.
     */
    private String url = null;
    private AccountInfo account;
    private StorageEntity storageEntity;
    /**
     * Both flags stay false unless the pass-through constructor sets them.
     */
    private boolean usePfrestEndpoint = false;
    private boolean useRemoteRaidManagerException = false;
    /**
     * Query keys whose value is upper-cased with Locale.ENGLISH before forwarding; for example,
     * portId=cl1-a is sent as CL1-A.
     */
    private final List<String> upperCaseQueryList = Arrays.asList("portId");
    /**
     * Extra parameters from addQuery, added after the incoming request's parameters in setQuery.
     */
    private final Map<String, String> additionalQueryList = new HashMap<>();
    /**
     * Has no leading slash, like a relative URI path, so it relies on contextPath supplying the
     * separator.
     */
    private static final String SALAM_SESSION_URL = "v1/objects/sessions";

    /**
     * The constructor by rest query.
     *
     * @param rip
     * @param query {@link RestQuery}
     * @param url Salamanderへのリクエスト先URL
     */
    public SalamanderHttpClient(RipManagerContext rip, RestQuery query, String url) {
        // The port setting is read as a String, and Integer.valueOf throws NumberFormatException
        // if it is not a decimal integer.
        this(rip.getEnv().getSalamEnv().getSalamanderServerIp(),
                Integer.valueOf(rip.getEnv().getSalamEnv().getSalamanderServerPort()),
                rip.getEnv().getSalamEnv().getSalamContextPath(), rip.getEnv().getSalamEnv().isSalamSecure(),
                query.getRequestData(), url);
    }

    /**
     * The constructor by rest query for Pass Through REST API.
     *
     * @param rip
     * @param query {@link RestQuery}
     * @param url
     * @param usePfrestEndpoint
     */
    public SalamanderHttpClient(RipManagerContext rip, RestQuery query, String url, boolean usePfrestEndpoint) {
        this(rip, query, url);
        // The storage entity is needed later by checkAndThrowRaidManagerException to look up the
        // vendor-specific replacement word.
        this.storageEntity = query.getStorage();
        this.usePfrestEndpoint = usePfrestEndpoint;
        this.useRemoteRaidManagerException = true;
    }

    /**
     * The constructor.
     *
     * @param ipAddress Salamander proxy IP address
     * @param port Salamander proxy port
     * @param contextPath
     * @param isSecure Salamanderへのリクエストをhttps通信するかの設定
     * @param requestData
     */
    public SalamanderHttpClient(String ipAddress, Integer port, String contextPath, boolean isSecure,
            RequestData requestData) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.contextPath = contextPath;
        this.isSecure = isSecure;
        this.requestData = requestData;
    }

    /**
     * The constructor.
     *
     * @param ipAddress Salamander proxy IP address
     * @param port Salamander proxy port
     * @param contextPath
     * @param isSecure Salamanderへのリクエストをhttps通信するかの設定
     * @param requestData
     * @param url Salamanderへのリクエスト先URL
     */
    public SalamanderHttpClient(String ipAddress, Integer port, String contextPath, boolean isSecure,
            RequestData requestData, String url) {
        this(ipAddress, port, contextPath, isSecure, requestData);
        this.url = url;
    }

    /**
     * The constructor.
     *
     * @param ipAddress Salamander proxy IP address
     * @param port Salamander proxy port
     * @param contextPath
     * @param isSecure Salamanderへのリクエストをhttps通信するかの設定
     * @param requestData
     * @param url Salamanderへのリクエスト先URL
     * @param account
     */
    public SalamanderHttpClient(String ipAddress, Integer port, String contextPath, boolean isSecure,
            RequestData requestData, String url, AccountInfo account) {
        this(ipAddress, port, contextPath, isSecure, requestData, url);
        this.account = account;
    }

    /**
     * @param key URL Query Key
     * @param value URL Query Value
     * @return this Salamander HTTP Client instance.
     */
    public SalamanderHttpClient addQuery(String key, String value) {
        // Backed by a HashMap, so adding the same key twice keeps only the last value; returns
        // this so calls can be chained.
        this.additionalQueryList.put(key, value);
        return this;
    }

    /**
     * Check whether the storage supports the Salamander proxy.
     *
     * @param storageModel
     * @return true if supported.
     */
    public static boolean isSupportSalamanderProxy(StorageModel storageModel) {
        return StorageModelUtil.checkIsHM850Storage(storageModel);
    }

    /**
     * @param modelType
     * @param query
     * @return HttpResult.
     * @throws RipException
     */
    public HttpResult<?> proxySingleRequest(Class<? extends ModelBase> modelType, RestQuery query) throws RipException {
        final String METHOD_NAME = "proxySingleRequest";
        logger.beginMethod(METHOD_NAME, ipAddress, port);

        try {
            RipHttpResponse response = this.proxyRequest(query);
            // The 401 check comes first so an expired or invalid session is reported as
            // REST_INVALID_SESSION rather than as a generic proxy error.
            if (isAbnormalStatusCode(response) == true) {
                this.checkAndThrowUnauthorizedError(response);
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            }
            return new HttpResult<>(response.getStatusCode(), super.singleResponseAnalizer(response, modelType));
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * @param modelType
     * @param query
     * @return ResourceCollection
     * @throws RipException
     */
    public HttpResult<ResourceCollection<? extends ModelBase>> proxyCollectionRequest(
            Class<? extends ModelBase> modelType, RestQuery query) throws RipException {
        final String METHOD_NAME = "proxyCollectionRequest";
        logger.beginMethod(METHOD_NAME, ipAddress, port);

        try {
            RipHttpResponse response = this.proxyRequest(query);
            if (isAbnormalStatusCode(response) == true) {
                this.checkAndThrowUnauthorizedError(response);
                RestError restError = this.errorResponseAnalizer(response);
                // Only here, and only for instances built with the pass-through constructor, can
                // an error body carrying an error code surface as RemoteRaidManagerException;
                // otherwise, or when the code is null, it falls through to
                // RestCipherProxyException.
                if (this.useRemoteRaidManagerException == true) {
                    this.checkAndThrowRaidManagerException(restError);
                }
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            }
            ResourceCollection<? extends ModelBase> responseObj = super.collectionResponseAnalizer(response, modelType);
            return new HttpResult<>(response.getStatusCode(), responseObj);
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    private void setHeader(MultivaluedMap<String, String> headers) {
        // Only the first value of each incoming header is forwarded; further values for the same
        // name are dropped.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            this.addHeader(header.getKey(), header.getValue().get(0));
        }
    }

    private void setQuery(MultivaluedMap<String, String> queryParam) {
        for (Map.Entry<String, List<String>> param : queryParam.entrySet()) {
            this.addQueryParam(param.getKey(), this.upperCaseQueryList.contains(param.getKey())
                    ? param.getValue().get(0).toUpperCase(Locale.ENGLISH) : param.getValue().get(0));
        }

        if (this.additionalQueryList.isEmpty() != true) {
            for (Map.Entry<String, String> param : this.additionalQueryList.entrySet()) {
                this.addQueryParam(param.getKey(), param.getValue());
            }
        }
    }

    private String createSalamUrl(HostInfo host, String requestUrl) throws RipException {
        StringBuilder builder = new StringBuilder();
        builder.append(this.isSecure ? "https" : "http").append("://");
        String ipAddress = IpAddressUtil.buildUrlIpAdress(host.getIpAddress());
        builder.append(ipAddress).append(":").append(host.getPort());
        builder.append(this.contextPath).append(requestUrl);

        String url = builder.toString().replaceFirst("/storages/[0-9]{12}", "");
        if (this.usePfrestEndpoint == true) {
            url = url.replaceFirst("/v1/objects", "/v1/objects/pfrest");
        }
        return url;
    }

    private RipHttpResponse proxyRequest(RestQuery query) throws RipException {
        this.setHostInfo(this.ipAddress, this.port);
        AllowMethod method = AllowMethod.getByName(this.requestData.getContext().getHttpMethod());
        String salamUrl;
        if (this.url == null) {
            salamUrl = this.createSalamUrl(this.getHostInfo(), this.requestData.getContext().getUriInfo().getPath(false));
        } else {
            salamUrl = this.createSalamUrl(this.getHostInfo(), this.url);
        }
        this.setUrlInfo(method, salamUrl);
        this.setBody(this.requestData.getRawBody());

        // With no storage session id, every incoming header, including the caller's own
        // Authorization, is forwarded. With an id, the filtered copy from setHeaderForSalam is
        // used and authentication becomes "Session <id>".
        String salamSessionId = RestUtil.createIntegratedSession(query).getStorageSessionId();

        if (StringUtils.isEmpty(salamSessionId) == true) {
            this.setHeader(this.requestData.getContext().getHttpHeaders());
        } else {
            this.setHeaderForSalam();
            this.addHeader("Authorization", "Session " + salamSessionId);
        }

        this.setQuery(this.requestData.getContext().getParams());

        return this.connection();
    }

    @Override
    protected RipHttpResponse connection() throws RipException {
        final String METHOD_NAME = "connection";

        // Content-Type is forced to JSON whenever any body is present, regardless of what the
        // incoming request declared.
        if (ripHttpRequest.getBody() != null) {
            this.addHeader("Content-Type", "application/json");
        }

        RipHttpResponse response = null;
        // connection() requires setHostInfo and setUrlInfo to have run first; a missing one goes
        // to Assert.fail before any socket is opened.
        if (this.hostInfo == null) {
            Assert.fail();
        }
        if (this.urlInfo == null) {
            Assert.fail();
        }

        // The HTTP/HTTPS choice comes from the constructor's isSecure, not from hostInfo;
        // try-with-resources closes the client once the response is in hand.
        try (JsonHttpClient jsonHttpClient = new JsonHttpClient(this.hostInfo.getIpAddress(),
                this.hostInfo.getPort(), this.isSecure, this.hostInfo.getSslOption())) {
            jsonHttpClient.setTimeout(this.connectionTimeout);

            LogMsg msg = null;

            switch (this.urlInfo.getMethod()) {
            case DELETE:
                // DELETE picks the body-carrying variant only when a body was set, so bodiless
                // deletes use the plain call.
                if (ripHttpRequest.getBody() == null) {
                    response = jsonHttpClient.delete(this.urlInfo.getUrl(), ripHttpRequest);
                } else {
                    response = jsonHttpClient.deleteWithRequestBody(this.urlInfo.getUrl(), ripHttpRequest);
                }
                break;
            case GET:
                response = jsonHttpClient.get(this.urlInfo.getUrl(), ripHttpRequest);
                break;
            case POST:
                response = jsonHttpClient.post(this.urlInfo.getUrl(), ripHttpRequest);
                break;
            case PUT:
                response = jsonHttpClient.put(this.urlInfo.getUrl(), ripHttpRequest);
                break;
            // Any method other than DELETE, GET, POST or PUT is rejected with 405 before a request
            // is sent.
            default:
                msg = RipMessage.get().FW_METHOD_NOT_ALLOWED();
                throw new RestException(405, msg);
            }
            // A non-2xx response is only logged as maintenance info here and still returned;
            // callers decide whether to throw.
            if (this.isAbnormalStatusCode(response) == true) {
                msg = RipMessage.get().TRACE_MAINTENANCE_INFO(response.toString());
                logger.put(METHOD_NAME, msg);
            }
        }
        return response;
    }

    private boolean isAbnormalStatusCode(RipHttpResponse response) {
        return isAbnormalStatusCode(response.getStatusCode());
    }

    /**
     * This method returns that the statusCode is [200 ... 299] or not.
     *
     * @param statusCode
     * @return true: abnormal, false: normal.
     */
    public static boolean isAbnormalStatusCode(int statusCode) {
        // Inclusive 2xx range: 200 and 299 are normal, while 199, 300, 401 and 500 are abnormal.
        return statusCode < 200 || 299 < statusCode;
    }

    /**
     * Posts to the sessions endpoint using the account's user id and password, so the instance
     * must have been built with the AccountInfo constructor. A non-2xx reply is thrown, and
     * otherwise the session id is read from the SalamSession body.
     */
    private String createSalamSession() throws RipException {
        this.setHostInfo(this.ipAddress, this.port);
        AllowMethod method = AllowMethod.POST;
        String sessionUrl = this.createSalamUrl(this.getHostInfo(), SalamanderHttpClient.SALAM_SESSION_URL);
        this.setUrlInfo(method, sessionUrl);
        this.setHeaderForSalam();
        this.setAuthorization(this.account.getUserId(), this.account.getUserPassword());
        this.setQuery(this.requestData.getContext().getParams());

        RipHttpResponse response = this.connection();
        if (this.isAbnormalStatusCode(response) == true) {
            RestError restError = this.errorResponseAnalizer(response);
            throw new RestCipherProxyException(response.getStatusCode(), restError);
        }
        SalamSession obj = super.singleResponseAnalizer(response, SalamSession.class);
        return obj.getSessionId();
    }

    /**
     * The DELETE authenticates with the very session it removes; a non-2xx reply is thrown as
     * RestCipherProxyException.
     */
    private void deleteSalamSession(String sessionId) throws RipException {
        this.setHostInfo(this.ipAddress, this.port);
        AllowMethod method = AllowMethod.DELETE;
        String url = "v1/objects/sessions/" + sessionId;
        String sessionUrl = this.createSalamUrl(this.getHostInfo(), url);
        this.setUrlInfo(method, sessionUrl);
        this.setHeaderForSalam();
        this.addHeader("Authorization", "Session " + sessionId);
        this.setQuery(this.requestData.getContext().getParams());

        RipHttpResponse response = this.connection();
        if (this.isAbnormalStatusCode(response) == true) {
            RestError restError = this.errorResponseAnalizer(response);
            throw new RestCipherProxyException(response.getStatusCode(), restError);
        }
    }

    /**
     * Copies the first value of each incoming header but skips names with no values and, ignoring
     * case, Content-Length and Authorization. Callers then add their own Authorization value.
     */
    private void setHeaderForSalam() {
        MultivaluedMap<String, String> header = requestData.getContext().getHttpHeaders();
        for (Map.Entry<String, List<String>> headerEntry : header.entrySet()) {
            if (headerEntry.getValue().size() == 0 || headerEntry.getKey().equalsIgnoreCase("Content-Length")
                    || headerEntry.getKey().equalsIgnoreCase("Authorization")) {
                continue;
            }
            this.addHeader(headerEntry.getKey(), headerEntry.getValue().get(0));
        }
    }

    /**
     * Any 401 from the proxy is rethrown as a 401 RestException with the invalid-session message;
     * other codes return normally.
     */
    private void checkAndThrowUnauthorizedError(RipHttpResponse response) throws RestException {
        if (401 == response.getStatusCode()) {
            LogMsg msg = RipMessage.get().REST_INVALID_SESSION();
            throw new RestException(401, msg);
        }
    }

    private void checkAndThrowRaidManagerException(RestError restError)
            throws com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RemoteRaidManagerException {
        // A null error code returns without throwing. Otherwise the SSB1 and SSB2 entries are cast
        // to String and carried in the exception, together with the error message and the
        // vendor-specific CCI word.
        if (restError.getErrorCode() != null) {
            String cciName = ReplacementWordsUtil.getReplacementWord(ReplacementKey.CCI,
                    this.storageEntity.getVendorType());
            LogMsg msg = RipMessage.get().DMN_EXT_RM_ERROR(restError.getMessage(), cciName);
            String ssb1 = (String) restError.getErrorCode().get("SSB1");
            String ssb2 = (String) restError.getErrorCode().get("SSB2");
            throw new RemoteRaidManagerException(msg, ssb1, ssb2);
        }
    }
}
