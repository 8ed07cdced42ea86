package com.elbelio.hscs.focus.rip.rest.lock;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

// Class accessed from multi-thread.
// So this class needed a exclusive control process.
public class LockProcessingMonitor {
	// Instance.
	private static LockProcessingMonitor instance = new LockProcessingMonitor();
	
	// Accepted sessions.
	private Map<String, AtomicInteger> acceptedSessions = new HashMap<String, AtomicInteger>();
	
	// Users in lock processing.
	private Map<String, AtomicInteger> usersInLockProcessing = new HashMap<String, AtomicInteger>();
	
	/**
	 * Get instance.
	 * @return Lock processing monitor.
	 */
	public static LockProcessingMonitor getInstance() {
		return instance;
	}
	
	/**
	 * Constructor.
	 * (private to avoid creating instance by caller.)
	 */
	private LockProcessingMonitor() {
	}

	/**
	 * The filters for same session thread which is waiting locking start.
	 * @param session - User session.
	 * @param allowsSameSession - Allow same session.
	 * @throws RestException - If session mismatched.
	 */
	public synchronized void accept(UserSession session, boolean allowsSameSession) throws RestException {
		String token = session.getToken();
		
		// A token is required.
		if (token == null) {
			Assert.fail();
		}

		// A second request using the same token is rejected with 503 unless same-session requests
		// are allowed.
		AtomicInteger sessionCount = acceptedSessions.get(token); 
		if (sessionCount != null) {
			if (allowsSameSession == false) {
				LogMsg msg = RipMessage.get().REST_BASE_HANDLER_QUEUE_EXCEEDED();
				throw new RestException(HttpURLConnection.HTTP_UNAVAILABLE, msg);
			}
			sessionCount.incrementAndGet();
		}
		else {
			sessionCount = new AtomicInteger(1);
			acceptedSessions.put(token, sessionCount);
		}
	}
	
	/**
	 * Unset the process result.
	 * @param session - User session.
	 */
	public synchronized void terminate(UserSession session) {
		String token = session.getToken();
		
		AtomicInteger sessionCount = acceptedSessions.get(token); 
		if (sessionCount == null) {
			Assert.fail();
		}

		// The entry is removed rather than kept at zero, so a missing key means no accepted
		// request.
		if (sessionCount.get() <= 1) {
			// clear
			acceptedSessions.remove(token);
		}
		else {
			sessionCount.decrementAndGet();
		}
	}
	
	/**
	 * Declare starting lock process.
	 * @param session - User session.
	 */
	public synchronized void declareStartingLock(UserSession session) {
		// Requests are counted per user and storage pair, not per token, so different sessions of
		// the same user share one count.
		String lockUser = LockUtil.getUnitString(session);

		AtomicInteger processingCount = usersInLockProcessing.get(lockUser); 
		if (processingCount != null) {
			processingCount.incrementAndGet();
		}
		else {
			processingCount = new AtomicInteger(1);
			usersInLockProcessing.put(lockUser, processingCount);
		}
	}
	
	/**
	 * Declare ending lock process.
	 * @param session - User session.
	 */
	public synchronized void declareEndingLock(UserSession session) {
		String lockUser = LockUtil.getUnitString(session);

		AtomicInteger processingCount = usersInLockProcessing.get(lockUser); 
		if (processingCount == null) {
			// Invalid condition.
			Assert.fail();
		}
		
		// Every declareEndingLock call must follow a declareStartingLock call; otherwise the entry
		// is missing and the assert fails.
		if (processingCount.get() <= 1) {
			// clear
			usersInLockProcessing.remove(lockUser);
		}
		else {
			processingCount.decrementAndGet();
		}
	}
	
	/**
	 * Confirm whether allow same process unlock.
	 * @param session - User session.
	 * @return true if allow same process unlock, or false.
	 */
	public synchronized boolean isSameUserProcessingLock(UserSession session) {
		String lockUser = LockUtil.getUnitString(session);
		
		AtomicInteger processingCount = usersInLockProcessing.get(lockUser); 
		if (processingCount == null) {
			return false;
		}
		
		if (processingCount.get() > 0) {
			return true;
		}
		
		return false;
	}
}
