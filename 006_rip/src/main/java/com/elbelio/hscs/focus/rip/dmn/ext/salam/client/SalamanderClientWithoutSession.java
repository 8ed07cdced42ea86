package com.elbelio.hscs.focus.rip.dmn.ext.salam.client;

import com.elbelio.hscs.focus.rip.dmn.base.model.AgentType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderAdditionalRequest;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderErrorHandler;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.base.SalamanderInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.def.SalamanderModelDef;
import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderError;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.ParameterizedClass;
import com.elbelio.hscs.focus.rip.fw.base.TypeUtil;
import com.elbelio.hscs.focus.rip.fw.http.HttpInitializationException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpClient;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;
import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;

import java.util.Map;

/**
 * Salamander client of one given GUM that sends no session, for what a GUM answers without a
 * login, such as the state of its Salamander. Unlike {@link SalamanderClient} it talks to the GUM
 * named by the caller, not to the GUM that the storage is registered with.
 */
public class SalamanderClientWithoutSession implements AutoCloseable {

    /**
     * The handler keeps no state, so one instance serves all clients.
     */
    private static SalamanderErrorHandler errorHandler = new SalamanderErrorHandler();

    private final StorageEntity storage;

    private final SalamanderAdditionalRequest additionalRequest;

    private JsonHttpClient httpClient;

    /**
     * @param storage the storage that the GUM belongs to; named in the errors
     * @param gumIp IP address of the GUM
     * @param additionalRequest what to add to each request
     * @throws SalamanderInvocationException when the connection can't be set up
     */
    public SalamanderClientWithoutSession(StorageEntity storage, String gumIp,
                                          SalamanderAdditionalRequest additionalRequest)
            throws SalamanderInvocationException {
        this.storage = storage;
        this.additionalRequest = additionalRequest;

        SSLOption sslOption = new SSLOption();
        sslOption.setAllowSelfSigned(true);
        sslOption.setIgnoreHostName(true);
        try {
            // The GUM is always reached on port 443, whatever the storage's settings.
            this.httpClient = new JsonHttpClient(gumIp, 443, true, sslOption);
        } catch (HttpInitializationException e) {
            // Throwing here leaves no object behind, so there is nothing to close.
            throw errorHandler.translateException(e);
        }
    }

    /**
     * GET single
     *
     * @param salamanderDef the resource
     * @param requestQueries query parameters
     * @return the resource as its model
     * @throws SalamanderInvocationException when the request fails or the GUM answers an error
     */
    public ModelBase getSingle(SalamanderModelDef salamanderDef, Map<String, String> requestQueries)
            throws SalamanderInvocationException {
        JsonHttpRequest<ModelBase> request = new JsonHttpRequest<>();
        AgentType agentType = additionalRequest.getAgentType();
        if (agentType != null) {
            request.addHeader("X-Agent-Type", agentType.getApplicationName() + "/"
                    + CommonEnvironmentHolder.getInstance().getEnv().getRestIp());
        }
        // Null means no query parameters.
        if (requestQueries != null) {
            for (Map.Entry<String, String> query : requestQueries.entrySet()) {
                request.addQuery(query.getKey(), query.getValue());
            }
        }

        // A 2xx body is read into the resource's model, and an error body into SalamanderError.
        ParameterizedClass<? extends ModelBase> normalType = new ParameterizedClass<>(salamanderDef.getResponseType());
        ParameterizedClass<SalamanderError> errorType = TypeUtil.replaceToParameterizedClass(SalamanderError.class);
        JsonHttpResponse<? extends ModelBase, SalamanderError> response;
        try {
            // For SALAMANDER_STATE the path is "/ConfigurationManager/v1/salamander-state".
            response = httpClient.get(salamanderDef.getBasePath() + salamanderDef.getExtendedPath(), request,
                                      normalType, errorType);
        } catch (RipHttpException e) {
            throw errorHandler.translateException(e);
        }
        int statusCode = response.getStatusCode();
        // Any status outside 200 to 299 is an error, including 1xx and 3xx.
        if (statusCode < 200 || 299 < statusCode) {
            // throwException always throws, so the return below is reached only for 2xx.
            errorHandler.throwException(response, storage);
        }
        return response.getNormalModeledBody();
    }

    @Override
    public void close() {
        // Clearing the field makes a second close do nothing.
        if (httpClient != null) {
            httpClient.close();
            httpClient = null;
        }
    }
}
