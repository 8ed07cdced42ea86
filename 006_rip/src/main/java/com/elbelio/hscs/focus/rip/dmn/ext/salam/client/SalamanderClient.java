/*
 * Calls the Salamander API of a storage device through a JSON HTTP client aimed at that storage's
 * GUM IP address. Each public verb method goes through execute, which builds a request with
 * session, agent-type and request-id headers plus optional queries. It then sends the request with
 * the verb's HTTP method, using a response type taken from the model definition, and passes any
 * non-2xx status to the shared error handler. The static init must run before any constructor,
 * because initConnection reads the timeout from the static environment. Each instance owns its
 * HTTP client and releases it in close.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.salam.client;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.InterfaceAnalyzer;
import com.elbelio.hscs.focus.rip.dmn.base.model.AgentType;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderAdditionalRequest;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderApiEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderErrorHandler;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.def.SalamanderModelDef;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderCollectionResponse;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderError;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.utils.StorageUtil;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ParameterizedClass;
import com.elbelio.hscs.focus.rip.fw.base.RequestAttributes;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TypeUtil;
import com.elbelio.hscs.focus.rip.fw.http.HttpInitializationException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpClient;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;
import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;

import java.lang.reflect.Type;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class SalamanderClient implements AutoCloseable {
    private static final ICommonLogger logger = CommonLoggerFactory.getLogger(SalamanderClient.class);

    /**
     * Shared by every instance; it translates HTTP-layer exceptions and is handed each non-2xx
     * response together with this client's storage.
     */
    private static SalamanderErrorHandler errorHandler = new SalamanderErrorHandler();

    /**
     * Set only through init and read by every constructor path in initConnection, so constructing
     * a client before init throws a NullPointerException.
     */
    private static SalamanderApiEnv env;

    private JsonHttpClient httpClient;
    private SalamanderConnection salamanderConnection;

    private StorageEntity storage;
    protected SalamanderAdditionalRequest additionalRequest;

    public static void init(SalamanderApiEnv salamanderEnv) {
        SalamanderClient.env = salamanderEnv;
    }

    /**
     * Creates a client that logs in with the user's credentials.
     *
     * @param auth
     * @throws SalamanderInvocationException
     */

    @Deprecated
    public SalamanderClient(Authentication auth, SalamanderAdditionalRequest additionalRequest)
            throws SalamanderInvocationException {
        // Always connects over HTTPS on port 443, taking the storage, user id and password from
        // the authentication object.
        this(auth.getStorage(), true, 443, auth.getUserId(),
             auth.getUserPassword(), additionalRequest);
    }

    @Deprecated
    private SalamanderClient(StorageEntity storage, boolean isSecure, int port, String userId, String userSecret,
                             SalamanderAdditionalRequest additionalRequest)
            throws SalamanderInvocationException {
        Assert.fail();

        this.storage = storage;
        this.additionalRequest = additionalRequest;

        initClient(storage, isSecure, port);
        initConnection();

        login(userId, userSecret);
    }


    /**
     * Creates a client that uses an existing session. The session is not discarded on close.
     *
     * @param storage
     * @param sessionId
     * @param additionalRequest
     * @throws SalamanderInvocationException
     */


    public SalamanderClient(StorageEntity storage, String sessionId, SalamanderAdditionalRequest additionalRequest)
            throws SalamanderInvocationException {
        // Always uses HTTPS on port 443; the given session id is sent on every request instead of
        // logging in.
        this(storage, true, 443, sessionId, additionalRequest);
    }

    private SalamanderClient(StorageEntity storage, boolean isSecure, int port, String sessionId,
                             SalamanderAdditionalRequest additionalRequest)
            throws SalamanderInvocationException {
        this.storage = storage;
        this.additionalRequest = additionalRequest;

        // Order matters: initClient checks API support and builds the HTTP client first, and the
        // session id can only be set once initConnection has created the connection object.
        initClient(storage, isSecure, port);
        initConnection();

        salamanderConnection.setSessionId(sessionId);
        // With auto-discard off, close skips the logout branch and only releases the HTTP client,
        // so the caller's session stays usable after this client is closed.
        salamanderConnection.setAutoDiscardSession(false);
    }

    private void initClient(StorageEntity storage, boolean isSecure, int port)
            throws SalamanderInvocationException {
        // the storage must support the Salamander API
        if (!InterfaceAnalyzer.getInstance().availableSalamander(storage)) {
            // Fails before any network setup when the storage does not offer the Salamander API.
            LogMsg msg = RipMessage.get().DMN_STORAGE_NOT_SUPPORT_FUNCTION(storage.getDevId());
            throw new SalamanderInvocationException(msg);
        }

        SSLOption sslOption = null;
        // For HTTPS, self-signed certificates and host-name mismatches are accepted; for plain
        // HTTP a null SSL option is passed.
        if (isSecure) {
            sslOption = new SSLOption();
            sslOption.setAllowSelfSigned(true);
            sslOption.setIgnoreHostName(true);
        }
        try {
            httpClient = new JsonHttpClient(getTargetIpAddress(storage), port, isSecure, sslOption);
        } catch (HttpInitializationException e) {
            // Rethrown through the error handler so the constructor reports failures as
            // SalamanderInvocationException.
            throw errorHandler.translateException(e);
        }

    }

    private void initConnection() {
        salamanderConnection = new SalamanderConnection();
        salamanderConnection.setConnectionTimeout(env.getConnectionTimeout());
    }

    private String getTargetIpAddress(StorageEntity targetStorage) {
        // Connect through the storage's GUM IP address.
        return StorageUtil.getTargetGumIpAddress(targetStorage);
    }

    /**
     * POST method
     *
     * @param salamanderDef
     * @param <T>
     * @throws SalamanderInvocationException
     */
    public <T extends ModelBase> ModelBase post(SalamanderModelDef salamanderDef, T requestBody)
            throws SalamanderInvocationException {
        // POST, PUT and DELETE send a model body and no queries, while both GET methods send a
        // null body and only the query map.
        return execute(salamanderDef, AllowMethod.POST, NumOfInstance.SINGLE, requestBody, null);
    }

    /**
     * PUT method
     *
     * @param salamanderDef
     * @param <T>
     * @throws SalamanderInvocationException
     */
    public <T extends ModelBase> ModelBase put(SalamanderModelDef salamanderDef, T requestBody)
            throws SalamanderInvocationException {
        return execute(salamanderDef, AllowMethod.PUT, NumOfInstance.SINGLE, requestBody, null);
    }

    /**
     * GET collection
     *
     * @param salamanderDef
     * @throws RipException
     */
    public ModelBase getCollection(SalamanderModelDef salamanderDef, Map<String, String> requestQueries)
            throws RipException {
        // This is the only verb combination whose response is wrapped in
        // SalamanderCollectionResponse; see getResponseType.
        return execute(salamanderDef, AllowMethod.GET, NumOfInstance.COLLECTION, null, requestQueries);
    }

    /**
     * GET single
     *
     * @param salamanderDef
     */
    public ModelBase getSingle(SalamanderModelDef salamanderDef, Map<String, String> requestQueries)
            throws SalamanderInvocationException {
        return execute(salamanderDef, AllowMethod.GET, NumOfInstance.SINGLE, null, requestQueries);
    }

    /**
     * DELETE method
     *
     * @param salamanderDef
     * @throws SalamanderInvocationException
     */
    public <T extends ModelBase> ModelBase delete(SalamanderModelDef salamanderDef, T requestBody)
            throws SalamanderInvocationException {
        return execute(salamanderDef, AllowMethod.DELETE, NumOfInstance.SINGLE, requestBody, null);
    }

    private <T extends ModelBase> ModelBase execute(SalamanderModelDef salamanderDef, AllowMethod httpMethod,
                                                    NumOfInstance numOfInstance, T requestBody,
                                                    Map<String, String> requestQueries)
            throws SalamanderInvocationException {
        JsonHttpResponse<? extends ModelBase, SalamanderError> httpResponse = null;
        try {
            // Building, sending and status checking share one try block, so a RipHttpException
            // from any of these steps is translated by the error handler.
            JsonHttpRequest<T> jsonHttpRequest = createRequest(requestBody, requestQueries);
            httpResponse = sendRequest(salamanderDef, httpMethod, numOfInstance, jsonHttpRequest);
            checkResponse(httpResponse);
        } catch (RipHttpException e) {
            throw errorHandler.translateException(e);
        }
        // Reached only when checkResponse has not thrown, so the body is the normal model, which
        // for a collection GET is the SalamanderCollectionResponse.
        return httpResponse.getNormalModeledBody();
    }

    private <T extends ModelBase> JsonHttpRequest<T> createRequest(T requestBody, Map<String, String> requestQueries) {
        JsonHttpRequest<T> jsonHttpRequest = new JsonHttpRequest<>();
        // Headers are set before the body and queries; a null body is set as it is, and a null
        // query map adds no queries.
        setupRequestHeader(jsonHttpRequest);
        jsonHttpRequest.setModeledBody(requestBody);

        if (requestQueries != null) {
            for (Map.Entry<String, String> query : requestQueries.entrySet()) {
                jsonHttpRequest.addQuery(query.getKey(), query.getValue());
            }
        }
        return jsonHttpRequest;
    }

    private void setupRequestHeader(JsonHttpRequest<?> jsonHttpRequest) {
        // Sends the session id as "Session <id>"; if the connection's session id is null, string
        // concatenation yields the text "Session null".
        jsonHttpRequest.addHeader("Authorization", "Session " + salamanderConnection.getSessionId());

        setupXAgentType(jsonHttpRequest);

        // pass the current request id along when one is set
        Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
        // The cast requires REQUEST_ID to hold a Long, or a ClassCastException is thrown; a
        // missing entry gives null and no request-id header is added.
        Long requestId = (Long)requestMap.get("REQUEST_ID");
        if (requestId != null) {
            jsonHttpRequest.addHeader("X-Agent-Request-Id", String.valueOf(requestId));
        }
    }

    private void setupXAgentType(JsonHttpRequest<?> jsonHttpRequest) {
        // Builds a comma-separated agent chain: an X-Agent-Type already on the request is removed
        // and kept as a prefix, then "<application name>/<REST IP>" is appended, e.g. forwarded
        // "X/h1" plus own "Y/h2" gives "X/h1,Y/h2".
        StringBuilder xAgentType = new StringBuilder();

        // Previous agent type
        String forwardedXAgentType = (String) jsonHttpRequest.getHeaders().get("X-Agent-Type");
        if (forwardedXAgentType != null) {
            jsonHttpRequest.getHeaders().remove("X-Agent-Type");
            xAgentType.append(forwardedXAgentType).append(",");
        }

        String selfXAgentType = getAgentType().getApplicationName() + "/" + CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
        xAgentType.append(selfXAgentType);
        jsonHttpRequest.addHeader("X-Agent-Type", xAgentType.toString());
    }

    private AgentType getAgentType() {
        // additionalRequest must not be null here, or this dereference throws; an agent type on it
        // is used first, otherwise one is derived from the product type.
        AgentType agentType = additionalRequest.getAgentType();
        if (agentType == null) {
            ProductType productType = CommonEnvironmentHolder.getInstance().getEnv().getProductType();
            // Only HCS_REST is mapped, to CM_REST; any other product type throws.
            switch (productType) {
                case HCS_REST:
                    agentType = AgentType.CM_REST;
                    break;
                default:
                    throw Assert.unsupported();
            }
        }
        return agentType;
    }

    private <T extends ModelBase> JsonHttpResponse<? extends ModelBase, SalamanderError> sendRequest(SalamanderModelDef salamanderDef,
                                                                                                     AllowMethod httpMethod,
                                                                                                     NumOfInstance numOfInstance,
                                                                                                     JsonHttpRequest<T> salamanderRequest)
            throws RipHttpException {
        final String METHOD_NAME = "sendRequest";
        Object[] startLogParam = {"Salamander API : " + httpMethod.name() + " " + salamanderDef.name() };
        logger.beginMethod(METHOD_NAME, startLogParam);

        // Both the normal and the error type are passed to the HTTP client so it can deserialize
        // either a model or a SalamanderError body.
        ParameterizedClass<? extends ModelBase> normalType = getResponseType(salamanderDef, httpMethod, numOfInstance);
        ParameterizedClass<SalamanderError> errorType = TypeUtil.replaceToParameterizedClass(SalamanderError.class);
        JsonHttpResponse<? extends ModelBase, SalamanderError> response = null;

        try {
            // The timeout from the connection is applied again before every send.
            httpClient.setTimeout(salamanderConnection.getConnectionTimeout());
            // The path is the definition's base path followed by its extended path, sent to the
            // host and port fixed in initClient.
            String url = salamanderDef.getBasePath() + salamanderDef.getExtendedPath();
            switch (httpMethod) {
                case POST:
                    response = httpClient.post(url, salamanderRequest, normalType, errorType);
                    break;
                case PUT:
                    response = httpClient.put(url, salamanderRequest, normalType, errorType);
                    break;
                case GET:
                    response = httpClient.get(url, salamanderRequest, normalType, errorType);
                    break;
                case DELETE:
                    response = httpClient.delete(url, salamanderRequest, normalType, errorType);
                    break;
                default:
                    throw Assert.unsupported();
            }
            return response;
        } finally {
            // The end-of-method log is written whether the send returns or throws.
            logger.endMethod(METHOD_NAME);
        }
    }

    private ParameterizedClass<? extends ModelBase> getResponseType(SalamanderModelDef salamanderDef,
                                                                    AllowMethod httpMethod,
                                                                    NumOfInstance numOfInstance) {
        ParameterizedClass<? extends ModelBase> responseType = null;
        // Only a collection GET makes the definition's response type the type argument of
        // SalamanderCollectionResponse; every other combination deserializes directly into that
        // type.
        if (NumOfInstance.COLLECTION == numOfInstance && AllowMethod.GET == httpMethod) {
            responseType = new ParameterizedClass<>(SalamanderCollectionResponse.class,
                                                    new Type[]{salamanderDef.getResponseType()});
        } else {
            responseType = new ParameterizedClass<>(salamanderDef.getResponseType());
        }
        return responseType;
    }

    private void checkResponse(JsonHttpResponse<? extends ModelBase, SalamanderError> httpResponse)
            throws SalamanderInvocationException {
        final String METHOD_NAME = "checkResponse";
        if (isError(httpResponse.getStatusCode())) {
            LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(httpResponse.toString());
            logger.put(METHOD_NAME, msg);
            // The whole response text is logged for maintenance before the error handler is given
            // the response and storage.
            errorHandler.throwException(httpResponse, storage);
        }
    }

    private boolean isError(int statusCode) {
        // Anything outside 200 to 299 counts as an error, e.g. 204 passes while 199 and 300 fail.
        return statusCode < 200 || 299 < statusCode;
    }

    @Override
    public void close() throws SalamanderInvocationException {
        final String METHOD_NAME = "close";
        try {
            // A null connection means close has already run; the HTTP client is still handled in
            // the finally block.
            if (salamanderConnection != null) {
                if (salamanderConnection.isAutoDiscardSession()) {
                    Assert.fail();
                    logout();
                }
                // Clearing the connection makes a repeated close skip this block, and getSessionId
                // then throws NullPointerException.
                salamanderConnection = null;
            }
        } catch (SalamanderInvocationException e) {
            // A SalamanderInvocationException propagates to the caller, while any other exception
            // is only logged as a stack trace so close does not fail because of it.
            throw e; // To notify also this error, rethrow this.
        } catch (Exception e) {
            String stackTrace = ExceptionUtils.getStackTrace(e);
            LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, traceMsg);
        } finally {
            // Runs in every outcome, including a rethrow, and clears the field so a repeated close
            // does not close the HTTP client twice.
            if (httpClient != null) {
                httpClient.close();
                httpClient = null;
            }
        }
    }

    @Deprecated
    private void login(String userId, String userPassword) throws SalamanderInvocationException {
        // No login is performed; the session id is left unset.
        String sessionId = null;
        salamanderConnection.setSessionId(sessionId);
    }

    @Deprecated
    private void logout() throws SalamanderInvocationException {

    }

    public String getSessionId() {
        return salamanderConnection.getSessionId();
    }
}
