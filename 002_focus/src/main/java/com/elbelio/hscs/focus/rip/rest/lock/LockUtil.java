package com.elbelio.hscs.focus.rip.rest.lock;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.net.HttpURLConnection;

/**
 * Helpers for session lookup, lock checks and the user@device lock key.
 */
public class LockUtil {
	/**
	 * Get UserSession instance, or null if it does not exist.
	 * @param query - Rest query.
	 * @return UserSession instance.
	 */
	public static UserSession getSession(RestQuery query) {
		try {
			// This call never throws when doThrow is false, so the catch block is not reached.
			return getSession(query, false);
		}
		catch (RestException e) {
			// Never execute here.
			return null;
		}
	}

	/**
	 * Get UserSession instance, throwing if it does not exist.
	 * @param query - Rest query.
	 * @return UserSession instance.
	 * @throws RestException - If session does not exist.
	 */
	public static UserSession getSessionWithException(RestQuery query) throws RestException {
		return getSession(query, true);
	}
	
	/**
	 * Get session instance.
	 * @param query - Rest query.
	 * @param doThrow - Do throw.
	 * @return Session instance.
	 * @throws RestException - If session does not exist.
	 */
	private static UserSession getSession(RestQuery query, boolean doThrow) throws RestException {
		String token = query.getToken();
		if (token == null) {
			if (doThrow) {
				// throw when there is no token.
				LogMsg msg = RipMessage.get().REST_SESSION_IS_NECESSARY();
				throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
			}
			
			return null;
		}
		// The token must match a session in this authentication's session map.
		UserSession session = query.getRestAuthentication().getUserSessionMap().get(token);
		
		if (session == null) {
			if (doThrow) {
				// throw when invalid token.
				LogMsg msg = RipMessage.get().REST_INVALID_SESSION();
				throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
			}

			// can reach here.
			return null;
		}
		
		return session;
	}

	/**
	 * Check executable.
	 * @param query - RestQuery.
	 * @throws RestException - If session can not execute sense lock status is forbidden.
	 */
	public static void checkExecutable(RestQuery query) throws RestException {
		boolean canExecute = false;
		
		String token = query.getToken();
		// Requests without a token are checked by whether a lock exists for the authentication
		// itself.
		if (token == null) {
			// can reach here.
			Authentication auth = query.getRestAuthentication().getAuth();
			canExecute = LockController.getInstance().canExecute(auth);
		}
		else {
			UserSession session = query.getRestAuthentication().getUserSessionMap().get(token);
			// The session can be null here when the token is unknown, and canExecute then fails
			// its assert.
			canExecute = LockController.getInstance().canExecute(session);
		}

		// Check result.
		if (!canExecute) {
			LogMsg msg = RipMessage.get().REST_REJECTED_BY_LOCKING();
			throw new RestException(HttpURLConnection.HTTP_FORBIDDEN, msg);
		}
	}
	
	/**
	 * Create unit string with userId & storageDevId.
	 * @param session - UserSession.
	 * @return String.
	 */
	public static String getUnitString(UserSession session) {
		return getUnitString(session.getAuthentication());
	}

	/**
	 * Create unit string with userId & storageDevId.
	 * @param authentication - Authentication.
	 * @return String.
	 */
	public static String getUnitString(Authentication authentication) {
		return getUnitString(authentication.getUserId(), authentication.getStorage().getDevId());
	}

	/**
	 * Create unit string with userId & storageDevId.
	 * @param userId - User id.
	 * @param storageDevId - Storage device id.
	 * @return String.
	 */
	public static String getUnitString(String userId, String storageDevId) {
		// The key is used for counting in LockProcessingMonitor and for the sync objects in
		// LockController; for example user1 and 123 give "user1@123".
		return userId + "@" + storageDevId;
	}
	
	/**
	 * Parse unit string to userId & storageDevId.
	 * @param unitString - String to be parsed.
	 * @return array of parsed result.
	 */
	public static String[] getParseUnitString(String unitString) {
		// The result has more than two elements if either part itself contains "@".
		return unitString.split("@");
	}
}
