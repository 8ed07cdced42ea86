/*
 * Serves the REST session resource: a single GET returns the caller's own session, a collection
 * GET lists sessions for administrators, POST creates a session with a new token, and DELETE
 * discards one, either the caller's own or, with force, any user's session in the storage. All
 * paths read or change the per-storage authentication map held by the RestUserController
 * singleton. Writes run under a per-user lock object fetched with getSyncObject and always
 * released in a finally block. Session IDs are split into a direct range and a proxy range, and
 * every lookup is filtered by the current request's mode.
 */
package com.elbelio.hscs.focus.rip.rest.handler.session;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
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
import com.elbelio.hscs.focus.rip.rest.utils.RequestUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SessionHandler extends DefaultObjectHandler {
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(SessionHandler.class);

	/**
	 * Single URIs accept GET and DELETE, and collection URIs accept GET and POST; POST and DELETE
	 * run as sync APIs. The body is read for a single DELETE because getDiscardSession takes the
	 * force flag from it.
	 */
	public SessionHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.Session, rip);

		// HTTP methods
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET,
				AllowMethod.DELETE);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET,
				AllowMethod.POST);

		// Sync APIs.
		setSyncApi(NumOfInstance.SINGLE, AllowMethod.DELETE);
		setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);

		// Read body
		setAllowReadBodyMethod(new UriType(NumOfInstance.SINGLE),
				new HashSet<AllowMethod>(Arrays.asList(AllowMethod.DELETE)));
	}

	/**
	 * Get Single of Session
	 *
	 * @param query
	 *            Query data of request
	 * @return Result data of request
	 * @throws RestException
	 */
	@Override
	public HttpResult<Session> handleSingleGetMethodSync(RestQuery query)
			throws RestException {

		final String METHOD_NAME = "handleSingleGetMethodSync";
		logger.beginMethod(METHOD_NAME, "query=" + query);

		Session session = new Session();

		// Check required
		RestAuthentication restAuth = query.getRestAuthentication();

		// A token is required; without one the else branch answers 401 with "session is
		// necessary".
		if (query.getToken() != null) {
			UserSession userSession = restAuth.getUserSessionMap().get(
					query.getToken());

			// The token must be a key in the caller's own session map, otherwise 401.
			if (userSession == null) {
				LogMsg msg = RipMessage.get().REST_INVALID_SESSION();
				throw new RestException(401, msg);
			}

			SessionObjectIdModel sessionObjectIdModel = (SessionObjectIdModel) query
					.getObjectIdModel();

			// The range check runs first, so an ID from the other request mode is reported as 404
			// before it is compared.
			checkSessionIdRange(sessionObjectIdModel.getSessionId(),
					query.getRequestData());

			// Only the caller's own session may be read; any other ID gives 404 even if that
			// session exists for someone else.
			if (sessionObjectIdModel.getSessionId().equals(
					userSession.getSessionId())) {
				session = getSingleSession(userSession);
			} else {
				LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(
						String.valueOf(sessionObjectIdModel.getSessionId()));
				throw new RestException(404, msg);
			}

			logger.endMethod(METHOD_NAME);
			return new HttpResult<Session>(200, session);
		} else {
			LogMsg msg = RipMessage.get().REST_SESSION_IS_NECESSARY();
			throw new RestException(401, msg);
		}
	}

	private void checkSessionIdRange(int sessionId, RequestData requestData)
			throws RestException {
		if (!isValidSessionId(sessionId, requestData)) {
			LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(
					String.valueOf(sessionId));
			throw new RestException(404, msg);
		}
	}

	/**
	 * In DIRECT mode 1073741823 is valid and 1073741824 is not; in PROXY mode it is the reverse.
	 * Any other mode throws through Assert.unsupported.
	 */
	private boolean isValidSessionId(int sessionId, RequestData requestData) {
		RequestMode requestMode = RequestUtil.getRequestMode(requestData);

		// Direct sessions use IDs up to 1073741823, proxy sessions use IDs above it
		switch (requestMode) {
		case DIRECT:
			if (1073741823 < sessionId) {
				return false;
			}
			break;
		case PROXY:
			if (sessionId <= 1073741823) {
				return false;
			}
			break;
		default:
			throw Assert.unsupported();
		}

		return true;
	}

	/**
	 * Get Collection of Session
	 *
	 * @param query
	 *            Query data of request
	 * @return Result data of request
	 * @throws RestException
	 */
	@Override
	public HttpResult<ResourceCollection<Session>> handleCollectionGetMethodSync(
			RestQuery query) throws RestException {

		final String METHOD_NAME = "handleCollectionGetMethodSync";
		logger.beginMethod(METHOD_NAME, "query=" + query);

		List<Session> sessionList = new ArrayList<Session>();

		Authentication auth = query.getAuthentication();

		// Only administrators may list sessions; everyone else gets 403.
		if (RestUserManagementUtils.isAdministrator(auth, true)) {
			sessionList.addAll(getAllSession(auth.getStorage().getUk(),
					query.getRequestData()));

		} else {
			LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);
		}

		// result data
		Collections.sort(sessionList, new Comparator<Session>() {
			@Override
			public int compare(Session s1, Session s2) {
				return -s1.getLastAccessedTime().compareTo(
						s2.getLastAccessedTime());
			}
		});
		ResourceCollection<Session> ret = new ResourceCollection<Session>(
				sessionList);

		logger.endMethod(METHOD_NAME);
		return new HttpResult<ResourceCollection<Session>>(200,
				ret);
	}

	/**
	 * Get all session
	 *
	 * @param storageUk
	 *            storage uk
	 * @param requestData
	 *            request data
	 * @return login user session list
	 */
	private List<Session> getAllSession(long storageUk, RequestData requestData) {
		// Walks every user's authentication entry in the storage and then each of their sessions.
		// It keeps only IDs valid for the current request mode, so a direct request never lists
		// proxy sessions.
		List<Session> sessionList = new ArrayList<Session>();

		Map<String, RestAuthentication> userIdRestAuthMap = RestUserController
				.getInstance().getRestAuthCtrl().getRestAuth(storageUk);

		for (RestAuthentication restAuth : userIdRestAuthMap.values()) {
			for (UserSession user : restAuth.getUserSessionMap().values()) {
				if (isValidSessionId(user.getSessionId(), requestData)) {
					sessionList.add(getCollectionSession(user));
				}
			}
		}

		return sessionList;
	}

	/**
	 * Create Session
	 *
	 * @param query
	 *            Query data of request
	 * @return Result data of request
	 * @throws RestException
	 */
	@Override
	public HttpResult<Session> handlePostMethodSync(RestQuery query)
			throws RestException {

		final String METHOD_NAME = "handlePostMethodSync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		Session session = new Session();

		// The finally block logs the method end even when generateSession throws; the exception
		// still propagates to the caller.
		try {
			UserSession userSession = generateSession(query);

			session.setSessionId(userSession.getSessionId());
			session.setToken(userSession.getToken());
		} finally {
			logger.endMethod(METHOD_NAME);
		}

		return new HttpResult<Session>(200, session);
	}

	/**
	 * Generate session data
	 *
	 * @param query
	 *            Query data of request
	 * @return Session
	 * @throws RestException
	 */
	private synchronized UserSession generateSession(RestQuery query)
			throws RestException {
		// The method is synchronized on the handler, and the body also locks a per-user object, so
		// session creation is serialized across this handler and any other code that takes the
		// same user lock.
		UserSession userSession = new UserSession();

		Object lockObjectKey = null;
		try {
			lockObjectKey = RestUserControllerUtils.generateLockKey(query
					.getAuthentication());
			Object lockObject = RestUserController.getInstance()
					.getSyncObject(lockObjectKey);

			synchronized (lockObject) {
				RestAuthentication restAuth = RestUserController.getInstance()
						.getRestAuthCtrl()
						.getRestAuth(
								query.getAuthentication().getStorage().getUk(),
								query.getAuthentication().getUserId());

				// A user with no authentication entry here is handled by Assert.fail.
				if (restAuth == null) {
					Assert.fail();
				}

				// The limit applies to the whole storage's session count, not per user. With a
				// maximum of 10 and 10 sessions already open, the request is rejected with 503.
				if (RestUserControllerUtils.getSessionCount(restAuth
						.getStorage().getUk()) >= rip.getEnv().getUserEnv()
						.getMaxSessionCount()) {
					LogMsg msg = RipMessage.get().REST_SESSION_EXCEEDED();
					throw new RestException(
							503, msg);
				}

				Session requestBodyData = (Session) query.getBodyRootModel();

				// The ID is requested for the current request mode, which is the same mode
				// isValidSessionId later checks against.
				userSession.setSessionId(RestUserController.getInstance()
						.getRestAuthCtrl()
						.getSessionID(
								RequestUtil.getRequestMode(query
										.getRequestData())));
				// The token is a random UUID; the session map is keyed by it, as seen by the
				// single GET lookup and the removal in discardSession.
				userSession.setToken(UUID.randomUUID().toString());
				userSession.setAuthentication(restAuth.getAuth());
				userSession.setIpAddress(query.getContext().getClientIpAddress());

				// Session alive time
				Long aliveTime = requestBodyData.getAliveTime();
				if (aliveTime == null) {
					aliveTime = rip.getEnv().getUserEnv().getSessionAliveTime();
				} else {
					aliveTime = aliveTime * 1000L;
				}
				userSession.setAliveTime(aliveTime);

				// The session is stored in the user's map first, and updateSyncAuthMap is then
				// called with the changed entry.
				restAuth.setSingleUserSessionMap(userSession);
				RestUserController.getInstance().getRestAuthCtrl()
						.updateSyncAuthMap(restAuth);
			}
		} finally {
			RestUserController.getInstance().releaseSyncObject(lockObjectKey);
		}

		return userSession;
	}

	/**
	 * Discard Session
	 *
	 * @param query
	 *            Query data of request
	 * @return Result data of request
	 * @throws RipException
	 */
	@Override
	public HttpResult<Object> handleDeleteMethodSync(RestQuery query)
			throws RipException {

		final String METHOD_NAME = "handleDeleteMethodSync";
		logger.beginMethod(METHOD_NAME, "query=" + query);

		// The target is resolved and checked before any lock is taken. The lock key comes from the
		// target's authentication, which for a forced delete can belong to a different user than
		// the caller.
		UserSession userSession = getDiscardSession(query);

		Object lockObjectKey = null;
		try {
			lockObjectKey = RestUserControllerUtils.generateLockKey(userSession
					.getAuthentication());
			Object lockObject = RestUserController.getInstance()
					.getSyncObject(lockObjectKey);

			synchronized (lockObject) {
				discardSession(userSession);
			}
		} finally {
			RestUserController.getInstance().releaseSyncObject(lockObjectKey);
			logger.endMethod(METHOD_NAME);
		}

		return new HttpResult<Object>(200);
	}

	private UserSession getDiscardSession(RestQuery query) throws RestException {
		UserSession userSession = null;

		SessionObjectIdModel sessionObjectIdModel = (SessionObjectIdModel) query
				.getObjectIdModel();
		int sessionId = sessionObjectIdModel.getSessionId();
		checkSessionIdRange(sessionId, query.getRequestData());

		// The body is read here, which is why the constructor enables body reading for single
		// DELETE.
		Session requestBody = (Session) query.getBodyRootModel();
		Boolean force = requestBody.getForce();

		// A null or false force looks only in the caller's own sessions. True searches every user
		// in the caller's storage.
		if (force == null) {
			userSession = getNormalDiscardSession(
					sessionId, query.getRestAuthentication());
		} else {
			if (force == false) {
				userSession = getNormalDiscardSession(
						sessionId, query.getRestAuthentication());
			} else {
				userSession = getForceDiscardSession(
						sessionId, query.getRestAuthentication().getStorage()
								.getUk());
			}
			// Any explicit force value, even false, requires administrator rights, otherwise 400.
			// This check runs after the lookup, so a missing session yields 404 before the
			// permission error.
			checkUserPermission(query.getRestAuthentication());
		}

		// Without force, the caller's token must match the target's, so a normal delete can only
		// end the session making the request.
		if (force == null || !force) {
			checkToken(query.getToken(), userSession);
		}

		return userSession;
	}

	private UserSession getNormalDiscardSession(int sessionId,
			RestAuthentication restAuth) throws RestException {
		UserSession userSession = getUserSession(sessionId, restAuth);

		if (userSession != null) {
			return userSession;
		}

		LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(
				String.valueOf(sessionId));
		throw new RestException(404, msg);
	}

	/**
	 * Returns the first user entry in the storage that holds a session with this ID, and 404 if
	 * none does.
	 */
	private UserSession getForceDiscardSession(int sessionId, long storageUk)
			throws RestException {
		Map<String, RestAuthentication> restAuthMap = RestUserController
				.getInstance().getRestAuthCtrl().getRestAuth(storageUk);

		for (RestAuthentication restAuth : restAuthMap.values()) {
			UserSession userSession = getUserSession(sessionId, restAuth);

			if (userSession != null) {
				return userSession;
			}
		}

		LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(
				String.valueOf(sessionId));
		throw new RestException(404, msg);
	}

	/**
	 * The map is keyed by token, so finding a session by ID needs a linear scan; it returns null
	 * when no session matches.
	 */
	private UserSession getUserSession(int sessionId, RestAuthentication restAuth)
			throws RestException {
		for (UserSession userSession : restAuth.getUserSessionMap().values()) {

			if (userSession.getSessionId() == sessionId) {
				return userSession;
			}
		}

		return null;
	}

	private void checkUserPermission(RestAuthentication restAuth)
			throws RestException {
		// Authority check
		if (!RestUserManagementUtils.isAdministrator(
				restAuth.getAuth(), true)) {
			LogMsg msg = RipMessage.get().REST_UNSUPPORTED_ATTRIBUTE("force");
			throw new RestException(400, msg);
		}
	}

	private void checkToken(String token, UserSession userSession)
			throws RestException {
		if (token == null) {
			LogMsg msg = RipMessage.get().REST_SESSION_IS_NECESSARY();
			throw new RestException(401, msg);
		}

		// A token that does not match gives 404, the same answer as a missing session.
		if (!userSession.getToken().equals(token)) {
			LogMsg msg = RipMessage.get().REST_OBJECT_NOT_EXIST(
					String.valueOf(userSession.getSessionId()));
			throw new RestException(404, msg);
		}
	}

	private void discardSession(UserSession userSession) throws RipException {
		RestAuthentication restAuth = RestUserController.getInstance()
				.getRestAuthCtrl()
				.getRestAuth(userSession.getAuthentication().getStorage().getUk(),
						userSession.getAuthentication().getUserId());

		// If the user's authentication entry is already gone, there is nothing to remove and the
		// method returns quietly.
		if (restAuth == null) {
			return;
		}

		// A lock held by this session itself is released before the session is removed.
		RestLockStatus restLockStatus = LockController.getInstance()
				.getLockStatus(userSession);
		if (restLockStatus == RestLockStatus.LockedSelf) {
			LockController.getInstance().unlock(userSession);
		}

		// Removal is by token, matching how sessions are keyed, and is followed by
		// updateSyncAuthMap as in creation.
		restAuth.getUserSessionMap().remove(userSession.getToken());
		RestUserController.getInstance().getRestAuthCtrl()
				.updateSyncAuthMap(restAuth);
	}

	/**
	 * Get single session
	 *
	 * @param userSession
	 *            UserSession
	 * @return Session
	 */
	private Session getSingleSession(UserSession userSession) {
		// The single view carries only the ID and token of the caller's own session.
		Session session = new Session();

		session.setSessionId(userSession.getSessionId());
		session.setToken(userSession.getToken());

		return session;
	}

	/**
	 * Get collection session
	 *
	 * @param userSession
	 *            UserSession
	 * @return Session
	 */
	private Session getCollectionSession(UserSession userSession) {
		// The collection view adds user, IP address and timestamps but omits the token, so listing
		// never carries other users' tokens.
		Session session = new Session();

		session.setSessionId(userSession.getSessionId());
		session.setUserId(userSession.getUserId());
		session.setIpAddress(userSession.getIpAddress());
		session.setCreatedTime(userSession.getCreatedTime());
		session.setLastAccessedTime(userSession.getLastAccessedTime());

		return session;
	}
}
