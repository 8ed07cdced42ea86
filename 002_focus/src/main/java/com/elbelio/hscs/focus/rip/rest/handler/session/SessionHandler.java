/*
 * Serves the session resource through the *Sync handlers: GET and DELETE on one session, GET and
 * POST on the collection. Sessions live as UserSession entries in each user's RestAuthentication
 * map, keyed by token, and RestUserController groups those maps per storage. Creating and deleting
 * a session both take a per-user sync object from RestUserController, change the map while holding
 * it, push the change with updateSyncAuthMap and release the object in a finally block. The token
 * appears only in responses to the caller holding that session; the administrator listing omits
 * it.
 */
package com.elbelio.hscs.focus.rip.rest.handler.session;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.lock.RestLockStatus;
import com.elbelio.hscs.focus.rip.rest.model.v1.Session;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.SessionObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserController;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserControllerUtils;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Handles REST session operations.
 */
public class SessionHandler extends DefaultObjectHandler {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(SessionHandler.class);

    public SessionHandler(RipManagerContext rip) {
        super(RestResourceDef.Objects.Session, rip);
        setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.DELETE);
        setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);
        // DELETE on one session and POST on the collection are registered as synchronous APIs,
        // matching the *Sync handlers below.
        setSyncApi(NumOfInstance.SINGLE, AllowMethod.DELETE);
        setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);
        // DELETE on a single session may carry a body, because getDiscardSession reads the
        // optional force flag from it.
        setAllowReadBodyMethod(
                new UriType(NumOfInstance.SINGLE),
                new HashSet<>(Arrays.asList(AllowMethod.DELETE)));
    }

    // [GET /rest/v1/sessions/{sessionId}] User can get only own session information.
    @Override
    public HttpResult<Session> handleSingleGetMethodSync(RestQuery query) throws RestException {
        final String METHOD_NAME = "handleSingleGetMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] { "query=" + query });
        Session session = new Session();
        RestAuthentication restAuth = query.getRestAuthentication();
        String token = query.getToken();

        if (token == null) {
            // session is necessary in GET method. (In other methods session is created, so that token is not always needed.)
            LogMsg msg = RipMessage.get().REST_SESSION_IS_NECESSARY();
            throw new RestException(401, msg);
        } else {
            // Check token
            UserSession userSession = restAuth.getUserSessionMap().get(token);
            // The token is the key of the session map, so a token that is unknown or already
            // discarded is rejected with 401.
            if (userSession == null) {
                LogMsg msg = RipMessage.get().REST_INVALID_SESSION();
                throw new RestException(401, msg);
            }

            // In spite of token verification, checks whether sessionId in the path and the sessionId of userSession is same.
            SessionObjectIdModel sessionObjectIdModel = (SessionObjectIdModel) query.getObjectIdModel();
            // A mismatch answers 404, the same answer as for a session that does not exist.
            if (!sessionObjectIdModel.getSessionId().equals(userSession.getSessionId())) {
                LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(sessionObjectIdModel.getSessionId()));
                throw new RestException(404, msg);
            }

            session = getSingleSession(userSession);
            logger.endMethod(METHOD_NAME);
            return new HttpResult<>(200, session);
        }
    }

    // [GET /rest/v1/sessions] Only an administrator can list the sessions of the storage.
    @Override
    public HttpResult<ResourceCollection<Session>> handleCollectionGetMethodSync(RestQuery query) throws RestException {
        final String METHOD_NAME = "handleCollectionGetMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] { "query=" + query });
        List<Session> sessionList = new ArrayList<>();

        Authentication auth = query.getAuthentication();
        if (RestUserManagementUtils.isAdministrator(auth, true)) {
            // Collects the sessions of every user on the caller's storage, not only the caller's
            // own.
            sessionList.addAll(getAllSession(auth.getStorage().getUk()));
            // Sort descending order (Last accessed time)
            Collections.sort(sessionList, new Comparator<Session>() {
                @Override
                public int compare(Session s1, Session s2) {
                    // Negating compareTo puts later times first: sessions last accessed at 20 and
                    // 10 come out as 20, then 10.
                    return -(s1.getLastAccessedTime().compareTo(s2.getLastAccessedTime()));
                }
            });
            ResourceCollection<Session> ret = new ResourceCollection<>(sessionList);
            logger.endMethod(METHOD_NAME);
            return new HttpResult<>(200, ret);
        } else {
            LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
            throw new RestException(403, msg);
        }
    }

    /**
     * Flattens every user's session map for the storage into collection views. The order follows
     * map iteration, which is why the caller sorts afterwards.
     */
    private List<Session> getAllSession(long storageUk) {
        List<Session> sessionList = new ArrayList<>();
        
        Map<String, RestAuthentication> userIdRestAuthMap = RestUserController.getInstance().getRestAuthCtrl().getRestAuth(storageUk);  
        for (RestAuthentication restAuth : userIdRestAuthMap.values()) {
            for (UserSession user : restAuth.getUserSessionMap().values()) {
                sessionList.add(getCollectionSession(user));
            }
        }
        return sessionList;
    }

    // [POST v1/sessions]
    @Override
    public HttpResult<Session> handlePostMethodSync(RestQuery query) throws RestException {
        final String METHOD_NAME = "handlePostMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] { "query=" + query });
        Session session = new Session();
        // The finally block logs the method end even when generateSession throws; the exception
        // still reaches the caller.
        try {
            UserSession userSession = generateSession(query);
            session.setSessionId(userSession.getSessionId());
            session.setToken(userSession.getToken());
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return new HttpResult<>(200, session);
     }

    /**
     * Synchronized on the handler and, inside that, on a per-user sync object, so the session
     * count check and the map update happen as one step. The limit is checked against the session
     * count of the whole storage: with a maximum of 64 and 64 sessions open by any users, the
     * request fails with 503. A new session gets an id from the auth controller, a random UUID
     * token, the user's authentication and the client IP. It is added to the user's map before the
     * map is pushed back.
     */
    private synchronized UserSession generateSession(RestQuery query) throws RestException {
        UserSession userSession = new UserSession();

        // Access control for the same user is required, so that check the limit of session and add information repeats at the same time.
        Object lockObjectKey = null;
        try {
            lockObjectKey = RestUserControllerUtils.generateLockKey(query.getAuthentication());
            Object lockObject = RestUserController.getInstance().getSyncObject(lockObjectKey);
            synchronized (lockObject) {
                RestAuthentication restAuth =
                        RestUserController.getInstance().getRestAuthCtrl().getRestAuth(query.getAuthentication().getStorage().getUk(), query.getAuthentication().getUserId());
                if (restAuth == null) {
                    Assert.fail();
                }
                if (RestUserControllerUtils.getSessionCount(restAuth.getStorage().getUk()) >= rip.getEnv().getUserEnv().getMaxSessionCount()) {
                    LogMsg msg = RipMessage.get().REST_SESSION_EXCEEDED();
                    throw new RestException(503, msg);
                }

                userSession.setSessionId(RestUserController.getInstance().getRestAuthCtrl().getSessionID());
                userSession.setToken(UUID.randomUUID().toString());
                userSession.setAuthentication(restAuth.getAuth());
                userSession.setIpAddress(query.getContext().getClientIpAddress());

                // The entry is added first and the updated RestAuthentication is then passed to
                // updateSyncAuthMap, the same order discardSession uses.
                restAuth.setSingleUserSessionMap(userSession);
                RestUserController.getInstance().getRestAuthCtrl().updateSyncAuthMap(restAuth);
            }
        } finally {
            // Runs on every exit path, including the 503 rejection.
            RestUserController.getInstance().releaseSyncObject(lockObjectKey);
        }
        return userSession;
    }

    /**
     * The session to delete is resolved and checked before locking. The lock is then taken on the
     * session owner's authentication, which in force mode can belong to another user rather than
     * the caller.
     */
    @Override
    public HttpResult<Object> handleDeleteMethodSync(RestQuery query) throws RipException {
        final String METHOD_NAME = "handleDeleteMethodSync";
        logger.beginMethod(METHOD_NAME, new Object[] { "query=" + query });
        UserSession userSession = getDiscardSession(query);

        Object lockObjectKey = null;
        try {
            lockObjectKey = RestUserControllerUtils.generateLockKey(userSession.getAuthentication());
            Object lockObject = RestUserController.getInstance().getSyncObject(lockObjectKey);
            synchronized (lockObject) {
                discardSession(userSession);
            }
        } finally {
            RestUserController.getInstance().releaseSyncObject(lockObjectKey);
            logger.endMethod(METHOD_NAME);
        }

        return new HttpResult<>(200);
    }

    /**
     * Chooses the lookup from the force flag in the body: absent or false searches only the
     * caller's own sessions, while true searches every user on the caller's storage. Whenever
     * force is present, even as false, the caller must be an administrator or gets 400. The lookup
     * runs first, so an unknown id gives 404 before that check. Only the non-force paths then
     * require the request token to match the session's token.
     */
    private UserSession getDiscardSession(RestQuery query) throws RestException {
        UserSession userSession = null;

        SessionObjectIdModel sessionObjectIdModel = (SessionObjectIdModel) query.getObjectIdModel();
        int sessionId = sessionObjectIdModel.getSessionId();
        Session requestBody = (Session) query.getBodyRootModel();
        Boolean force = requestBody.getForce();
        if (force == null) {
            userSession = getNormalDiscardSession(sessionId, query.getRestAuthentication());
        } else {
            if (!force) {
                userSession = getNormalDiscardSession(sessionId, query.getRestAuthentication());
            } else {
                userSession = getForceDiscardSession(sessionId, query.getRestAuthentication().getStorage().getUk());
            }
            checkUserPermission(query.getRestAuthentication());
        }

        // check of token is necessary in the following conditions.
        // * force is not set on request body.
        // * force is false.
        // In force mode the token is not checked.
        if ((force == null) || !force) {
            checkToken(query.getToken(), userSession);
        }

        return userSession;
    }

    /**
     * Fails with 404 when the id is not among the caller's own sessions.
     */
    private UserSession getNormalDiscardSession(int sessionId, RestAuthentication restAuth) throws RestException {
        UserSession userSession = getUserSession(sessionId, restAuth);
        if (userSession != null) {
            return userSession;
        }
        LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(sessionId));
        throw new RestException(404, msg);
    }

    /**
     * Searches the users of the storage in map order and returns the first session whose id
     * matches, or fails with 404.
     */
    private UserSession getForceDiscardSession(int sessionId, long storageUk) throws RestException {
        Map<String, RestAuthentication> restAuthMap = RestUserController.getInstance().getRestAuthCtrl().getRestAuth(storageUk);
        for (RestAuthentication restAuth : restAuthMap.values()) {
            UserSession userSession = getUserSession(sessionId, restAuth);
            if (userSession != null) {
                return userSession;
            }
        }
        LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(sessionId));
        throw new RestException(404, msg);
    }

    /**
     * Scans by value because the map is keyed by token, not by session id; returns null when
     * nothing matches.
     */
    private UserSession getUserSession(int sessionId, RestAuthentication restAuth) throws RestException {
        for (UserSession userSession : restAuth.getUserSessionMap().values()) {
            if (userSession.getSessionId() == sessionId) {
                return userSession;
            }
        }
        return null;
    }

    /**
     * A non-administrator using force is told the attribute is unsupported (400) rather than
     * forbidden.
     */
    private void checkUserPermission(RestAuthentication restAuth) throws RestException {
        if (!RestUserManagementUtils.isAdministrator(restAuth.getAuth(), true)) {
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_ATTRIBUTE("force");
            throw new RestException(400, msg);
        }
    }

    /**
     * A missing token gives 401 and a token of a different session gives 404. Outside force mode,
     * a caller can therefore discard only the session whose token it presents.
     */
    private void checkToken(String token, UserSession userSession) throws RestException {
        if (token == null) {
            LogMsg msg = RipMessage.get().REST_SESSION_IS_NECESSARY();
            throw new RestException(401, msg);
        } else if (!userSession.getToken().equals(token)) {
            LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(String.valueOf(userSession.getSessionId()));
            throw new RestException(404, msg);
        }
    }

    /**
     * Fetches the owner's current RestAuthentication and returns without change if there is none.
     * If the lock status is LockedSelf for this session, it unlocks first. It then removes the
     * session by its token and pushes the map back with updateSyncAuthMap.
     */
    private void discardSession(UserSession userSession) throws RipException {

        RestAuthentication restAuth = RestUserController.getInstance().getRestAuthCtrl().getRestAuth(userSession.getAuthentication().getStorage().getUk(), userSession.getAuthentication().getUserId()); 
        if (restAuth == null) {
            return;
        }

        RestLockStatus restLockStatus = LockController.getInstance().getLockStatus(userSession);
        if (restLockStatus == RestLockStatus.LockedSelf) {
            LockController.getInstance().unlock(userSession);
        } 

        restAuth.getUserSessionMap().remove(userSession.getToken());
        RestUserController.getInstance().getRestAuthCtrl().updateSyncAuthMap(restAuth);
    }

    /**
     * The owner's view carries only the id and the token.
     */
    private Session getSingleSession(UserSession userSession) {
        Session session = new Session();
        session.setSessionId(userSession.getSessionId());
        session.setToken(userSession.getToken());
        return session;
    }

    /**
     * Listing view for administrators: it includes user, IP and times but never the token.
     */
    private Session getCollectionSession(UserSession userSession) {
        Session session = new Session();
        session.setSessionId(userSession.getSessionId());
        session.setUserId(userSession.getUserId());
        session.setIpAddress(userSession.getIpAddress());
        session.setCreatedTime(userSession.getCreatedTime());
        session.setLastAccessedTime(userSession.getLastAccessedTime());
        return session;
    }
}
