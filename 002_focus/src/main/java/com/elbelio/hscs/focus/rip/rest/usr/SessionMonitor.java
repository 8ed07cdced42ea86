package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.lock.RestLockStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Discards the sessions that have timed out: a session with no request running whose last access
 * is longer ago than its alive time (the configured session alive time when it has none). A lock
 * that the session holds is released first. RestUserController runs it periodically.
 */
public class SessionMonitor implements Runnable {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(SessionMonitor.class);

	private RipEnvironment env;

	public SessionMonitor(RipEnvironment env) {
		this.env = env;
	}

	@Override
	public void run() {
		final String METHOD_NAME = "run";
		logger.beginMethod(METHOD_NAME, this);
		try {
			RestUserController controller = RestUserController.getInstance();
			if (controller == null) {
				return;
			}
			RestAuthenticationController authCtrl = controller.getRestAuthCtrl();
			List<RestAuthentication> auths = new ArrayList<RestAuthentication>();
			// Copy the authentications while holding the controller's monitor, then check the
			// copy, so the per-session work runs without that lock.
			synchronized (authCtrl) {
				for (Map<String, RestAuthentication> byUser : authCtrl.getRestAuth().values()) {
					auths.addAll(byUser.values());
				}
			}
			long now = System.currentTimeMillis();
			for (RestAuthentication restAuth : auths) {
				if (discardTimedOutSessions(restAuth, now)) {
					// Called only when a session of this user was actually discarded.
					authCtrl.updateSyncAuthMap(restAuth);
				}
			}
		} catch (Throwable e) {
			// Any failure is only traced, so run never throws.
			String stackTrace = ExceptionUtils.getFullStackTrace(e);
			LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
			logger.put(METHOD_NAME, msg);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * @return true when a session of the user was discarded
	 */
	private boolean discardTimedOutSessions(RestAuthentication restAuth, long now) throws Exception {
		boolean discarded = false;
		Map<String, UserSession> sessions = restAuth.getUserSessionMap();
		synchronized (sessions) {
			Iterator<UserSession> it = sessions.values().iterator();
			while (it.hasNext()) {
				UserSession session = it.next();
				// An alive time of zero or less falls back to the configured value. Example: alive
				// time 0 and a configured 1800000 expire the session 30 minutes after its last
				// access.
				long aliveTime = session.getAliveTime() > 0 ? session.getAliveTime()
						: env.getUserEnv().getSessionAliveTime();
				// A session with a running request never expires. Idling for exactly the alive
				// time still counts as alive.
				if (session.getExecuteCount() > 0
						|| now - session.getLastAccessedTime().getTime() <= aliveTime) {
					continue;
				}
				// Release the lock before removing the session, so the unit is not left locked by
				// a session that no longer exists.
				if (LockController.getInstance().getLockStatus(session) == RestLockStatus.LockedSelf) {
					LockController.getInstance().unlock(session);
				}
				it.remove();
				discarded = true;
			}
		}
		return discarded;
	}
}
