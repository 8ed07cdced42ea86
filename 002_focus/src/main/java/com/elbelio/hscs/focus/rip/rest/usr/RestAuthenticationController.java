/*
 * Keeps the REST login records as a two-level map from storage UK to user id to
 * RestAuthentication, plus counters that hand out authentication UKs and session ids. Callers add
 * or replace entries with updateSyncAuthMap, find them by user id, user UK or session token, and
 * remove one user or a whole storage.
 */
package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Cache of authentications keyed first by storage UK, then by user id; mutators are synchronized,
 * and so are the getters, though they return the live maps.
 */
public class RestAuthenticationController {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestAuthenticationController.class);

	private AtomicLong authUK = null;
	private AtomicInteger sessionID = null;

	private Map<Long, Map<String, RestAuthentication>> restAuthMap = null;

	public RestAuthenticationController() {
		this.authUK = new AtomicLong();
		this.sessionID = new AtomicInteger(1);
		this.restAuthMap = new HashMap<Long, Map<String, RestAuthentication>>();
	}

	public synchronized Map<Long, Map<String, RestAuthentication>> getRestAuth() {
		return restAuthMap;
	}

	public synchronized Map<String, RestAuthentication> getRestAuth(long storageUk) {
		return restAuthMap.get(storageUk);
	}

	public synchronized RestAuthentication getRestAuth(long storageUk, String userId) {
		Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(storageUk);
		if (userIdRestAuthMap == null) {
			return null;
		}
		return userIdRestAuthMap.get(userId);
	}

	public synchronized RestAuthentication getRestAuthByToken(long storageUk, String token) {
		final String METHOD_NAME = "getRestAuthByToken";

		Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(storageUk);
		if (userIdRestAuthMap == null) {
			return null;
		}
		// Linear scan over the storage's users; the first whose session map holds the token is
		// returned.
		for (RestAuthentication restAuth : userIdRestAuthMap.values()) {
			UserSession userSession = restAuth.getUserSessionMap().get(token);
			if (userSession != null) {
				LogMsg msg = RipMessage.get().TRACE_DMN_USR_AUTH_INFO(restAuth.getAuth().getUK(), restAuth.getAuth().getUserId(), restAuth.getStorage().getUk(), restAuth.getStorage().getDevId());
				logger.put(METHOD_NAME, msg);
				return restAuth;
			}
		}
		return null;
	}

	/**
	 * Picked over getRestAuth(long, String) when the second argument is a long; it scans for a
	 * matching authentication UK instead of looking up the user-id key.
	 */
	public synchronized RestAuthentication getRestAuth(long storageUk, long userUk) {
		final String METHOD_NAME = "getRestAuth";

		Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(storageUk);
		if (userIdRestAuthMap == null) {
			return null;
		}
		for (RestAuthentication restAuth : userIdRestAuthMap.values()) {
			if (restAuth.getAuth().getUK() == userUk) {
				LogMsg msg = RipMessage.get().TRACE_DMN_USR_AUTH_INFO(restAuth.getAuth().getUK(), restAuth.getAuth().getUserId(), restAuth.getStorage().getUk(), restAuth.getStorage().getDevId());
				logger.put(METHOD_NAME, msg);
				return restAuth;
			}
		}
		return null;
	}

	public synchronized void updateSyncAuthMap(RestAuthentication restAuth) {
		updateAuthMap(restAuth);
	}

	/**
	 * Not synchronized itself; it is reached through updateSyncAuthMap, which holds the lock. An
	 * existing entry for the same user id is replaced.
	 */
	private void updateAuthMap(RestAuthentication restAuth) {
		Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(restAuth.getStorage().getUk());
		if (userIdRestAuthMap == null) {
			userIdRestAuthMap = new HashMap<String, RestAuthentication>();
		}
		userIdRestAuthMap.put(restAuth.getAuth().getUserId(), restAuth);
		restAuthMap.put(restAuth.getStorage().getUk(), userIdRestAuthMap);
	}

	/**
	 * Returns the current value, then advances it. At Long.MAX_VALUE the counter is reset to 0
	 * instead, so that call returns Long.MAX_VALUE and the next returns 0.
	 */
	public synchronized long getAuthUk() {
		long result = authUK.longValue();
		if (authUK.longValue() >= Long.MAX_VALUE) {
			authUK = new AtomicLong();
		} else {
			authUK.incrementAndGet();
		}
		return result;
	}

	/**
	 * Same scheme as getAuthUk but wraps to 1, so 0 is never issued: a call at Integer.MAX_VALUE
	 * returns it, and the following call returns 1.
	 */
	public synchronized int getSessionID() {
		int result = sessionID.intValue();
		if (sessionID.intValue() >= Integer.MAX_VALUE) {
			sessionID = new AtomicInteger(1);
		} else {
			sessionID.incrementAndGet();
		}
		return result;
	}

	public synchronized void deleteAuthentication(RestAuthentication restAuth) {
		Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(restAuth.getStorage().getUk());
		// A missing storage or user is ignored; the inner map stays in place even when it becomes
		// empty.
		if (userIdRestAuthMap != null && userIdRestAuthMap.containsKey(restAuth.getAuth().getUserId())) {
			userIdRestAuthMap.remove(restAuth.getAuth().getUserId());
			restAuthMap.put(restAuth.getStorage().getUk(), userIdRestAuthMap);
		}
	}

	public synchronized void deleteAllAuthentication(StorageEntity storage) {
		restAuthMap.remove(storage.getUk());
	}

	public synchronized void decrementExecuteCount(RestAuthentication restAuth, String token) {
		// Looks the entry up again by storage and authentication UK, so counts change on whatever
		// entry the cache holds now; if that user was removed meanwhile, nothing happens.
		RestAuthentication newRestAuth = getRestAuth(restAuth.getStorage().getUk(), restAuth.getAuth().getUK());

		if (newRestAuth != null) {

			// auth.ExecuteCountをデクリメント
			newRestAuth.getAuth().decrementExecuteCount();

			// userSession.ExecuteCountをデクリメント
			if (token != null) {
				// A null or unknown token leaves the session untouched, while the authentication
				// count is still decremented.
				UserSession userSession = newRestAuth.getUserSessionMap().get(token);
				if (userSession != null) {
					userSession.updateLastAccess();
					userSession.decrementExecuteCount();
					newRestAuth.setSingleUserSessionMap(userSession);
				}
			}
			updateSyncAuthMap(newRestAuth);
		}
	}
}
