package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.base;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.client.JsonClientWithoutAuthentication;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.def.JsonInterface;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.JsonAuthLogin;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonBody;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.GumDkcSessionInfo;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpException;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestRetryException;

/**
 * Sessions with the storage (DKC) opened through a given GUM by the JSON client without
 * authentication: opening one for an authentication (kept in it per GUM), carrying one over to
 * another GUM, and closing one.
 * <p>
 * Singleton
 */
public class JsonWithoutAuthenticationUtil {

    /**
     * HTTP header: session ID
     */
    private static final String HTTP_HEADER_SESSION_ID = "Session-ID";

    /**
     * Created when the class loads. It has no instance fields, so sharing it carries no state
     * between calls.
     */
    private static final JsonWithoutAuthenticationUtil instance = new JsonWithoutAuthenticationUtil();

    private JsonWithoutAuthenticationUtil() {
    }

    /**
     * @return The single instance of this class.
     */
    public static JsonWithoutAuthenticationUtil getInstance() {
        return instance;
    }

    /**
     * Log the user of an authentication in through a GUM, and keep the session in the
     * authentication under that GUM.
     *
     * @param auth authentication (user and storage)
     * @param targetGumIp IP address of the GUM to open the session through
     * @return the session
     * @throws JsonInvocationException the login failed
     * @throws RestRetryException the login failed in a way that may pass when tried again
     */
    public GumDkcSessionInfo createJsonClientSessionWithoutAuthentication(final Authentication auth,
            final String targetGumIp) throws JsonInvocationException, RestRetryException {
        // Passing no session ID makes the login open a fresh session rather than clone one.
        final GumDkcSessionInfo sessionInfo = login(auth, targetGumIp, null);
        // Stored only after a successful login. When login throws, the authentication keeps its
        // previous session.
        auth.setGumDkcSessionInfo(sessionInfo);
        return sessionInfo;
    }

    /**
     * Log the user of an authentication in through another GUM on an existing session: the login
     * carries the session ID of the original, and the GUM answers with the session it holds for it.
     * The clone is not kept in the authentication.
     *
     * @param auth authentication (user and storage)
     * @param targetGumIp IP address of the GUM to open the clone through
     * @param originalSessionInfo the session to clone (null: a new session is opened)
     * @return the clone
     * @throws JsonInvocationException the login failed
     * @throws RestRetryException the login failed in a way that may pass when tried again
     */
    public GumDkcSessionInfo cloneJsonClientSessionWithoutAuthentication(final Authentication auth,
            final String targetGumIp, final GumDkcSessionInfo originalSessionInfo)
            throws JsonInvocationException, RestRetryException {
        // Only the original's session ID goes along, not its GUM IP. The clone records
        // targetGumIp.
        return login(auth, targetGumIp,
                originalSessionInfo == null ? null : originalSessionInfo.getStorageSessionId());
    }

    /**
     * Log a session out through a GUM.
     *
     * @param storageEntity the storage
     * @param targetGumIp IP address of the GUM
     * @param storageSessionId session ID (null: nothing to close)
     * @throws JsonInvocationException the logout failed
     */
    public void closeJsonClientSessionWithoutAuthentication(final StorageEntity storageEntity,
            final String targetGumIp, final String storageSessionId) throws JsonInvocationException {
        // A null ID returns at once without building a client, so no logout request is sent.
        if (null != storageSessionId) {
            try (GumSessionClient client = new GumSessionClient(storageEntity.getModel().getSeries(),
                    targetGumIp, storageSessionId)) {
                client.execute(JsonInterface.AuthLogout);
            }
        }
    }

    /**
     * Log in through a GUM and read the session ID from the answer's header.
     */
    private GumDkcSessionInfo login(final Authentication auth, final String targetGumIp,
            final String sessionId) throws JsonInvocationException, RestRetryException {
        final JsonAuthLogin jsonRequest = new JsonAuthLogin();
        jsonRequest.setUserId(auth.getUserId());
        jsonRequest.setPassword(auth.getUserPassword());

        // The client puts sessionId in the header only when it is non-null, which is what tells a
        // new login from a clone.
        try (GumSessionClient client = new GumSessionClient(auth.getStorage().getModel().getSeries(),
                targetGumIp, sessionId)) {
            final String newSessionId = client.login(jsonRequest);
            return new GumDkcSessionInfo(targetGumIp, newSessionId);
        } catch (final JsonInvocationRetryableException e) {
            throw new RestRetryException(RipMessage.get().DMN_TIMEMOUT_OR_INTERNAL_ERROR(), e, true);
        }
    }

    /**
     * The JSON client without authentication, sending a session ID in its requests when it has
     * one.
     */
    private static class GumSessionClient extends JsonClientWithoutAuthentication {

        private final String sessionId;

        GumSessionClient(final StorageSeries storageSeries, final String gumIp, final String sessionId)
                throws JsonInvocationException {
            // Always port 80 for these sessions, whatever the series.
            super(storageSeries, gumIp, 80);
            this.sessionId = sessionId;
        }

        /**
         * @return the session ID from the login answer's header
         */
        @SuppressWarnings("rawtypes")
        String login(final JsonAuthLogin jsonRequest) throws JsonInvocationException {
            try {
                final JsonHttpResponse<JsonBody, ModelBase> httpResponse =
                        sendRequest(JsonInterface.AuthLogin, jsonRequest, httpClient);
                // Checked before the header is read, so an error answer fails as that error rather
                // than as a missing session ID.
                JsonUtils.checkResponse(httpResponse, JsonInterface.AuthLogin);
                final String newSessionId = httpResponse.getHeaders().get(HTTP_HEADER_SESSION_ID);
                // A successful answer without a Session-ID header still fails, since the session
                // could not be used or closed later.
                if (newSessionId == null) {
                    throw JsonUtils.createException();
                }
                return newSessionId;
            } catch (RipHttpException e) {
                // Callers of login see JsonInvocationException types, never RipHttpException.
                throw JsonUtils.translateException(e);
            }
        }

        /**
         * Adds this client's session ID to every request when it has one. Without one, requests go
         * out with no Session-ID header.
         */
        @Override
        protected void checkSessionId(final JsonHttpRequest<?> jsonHttpRequest) {
            if (sessionId != null) {
                jsonHttpRequest.addHeader(HTTP_HEADER_SESSION_ID, sessionId);
            }
        }
    }
}
