package com.elbelio.hscs.focus.rip.rest.lock;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.lock.LockOption;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server side of the REST lock: which REST session holds the lock of a user on a storage
 * ("userId@storageDevId", see LockUtil). One session at a time holds the lock of such a unit; it
 * is held until the session unlocks it, or until the storage shows that the user holds no lock any
 * more (LockController#syncLockStatus).
 */
public final class ServerLockController {

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static final ServerLockController instance = new ServerLockController();

	/** locks by unit */
	private final Map<String, RestLockInfo> locks = new HashMap<String, RestLockInfo>();

	private ServerLockController() {
	}

	public static ServerLockController getInstance() {
		return instance;
	}

	/**
	 * @param auth authentication of a user on a storage
	 * @return the lock of that user on that storage, or null
	 */
	public synchronized RestLockInfo getLockInfo(Authentication auth) {
		return locks.get(LockUtil.getUnitString(auth));
	}

	/**
	 * @param userId user ID
	 * @param storageDevId storage device ID
	 * @return the lock of that user on that storage, or null
	 */
	public synchronized RestLockInfo getLockInfo(String userId, String storageDevId) {
		return locks.get(LockUtil.getUnitString(userId, storageDevId));
	}

	/**
	 * @param storage storage
	 * @return the locks held on the storage, of any user; empty when there is none
	 */
	public synchronized List<RestLockInfo> getLockInfo(StorageEntity storage) {
		List<RestLockInfo> result = new ArrayList<RestLockInfo>();
		for (RestLockInfo info : locks.values()) {
			// Matches on the storage device ID only, so locks of every user on that storage are
			// returned. Each held lock's session must have an authentication with a storage.
			if (storage.getDevId().equals(info.getSession().getAuthentication().getStorage().getDevId())) {
				result.add(info);
			}
		}
		return result;
	}

	/**
	 * @param session REST session
	 * @return Unlocked when nobody holds the lock of the session's unit, LockedSelf when the session
	 *         holds it, LockedAnother when another session holds it
	 */
	public synchronized RestLockStatus getLockStatus(UserSession session) {
		RestLockInfo info = locks.get(LockUtil.getUnitString(session));
		if (info == null) {
			return RestLockStatus.Unlocked;
		}
		return isHeldBy(info, session) ? RestLockStatus.LockedSelf : RestLockStatus.LockedAnother;
	}

	/**
	 * Takes the lock of the session's unit. When another session holds it, this waits up to the
	 * wait time of the option for its release. Taking a lock that the session already holds does
	 * nothing.
	 *
	 * @param session REST session
	 * @param lockOption wait time in seconds
	 * @throws RestException (409) if another session still holds the lock after the wait
	 */
	public synchronized void lock(UserSession session, LockOption lockOption) throws RestException {
		String unit = LockUtil.getUnitString(session);
		// A negative wait time counts as zero, so the call fails at once when another session
		// holds the lock. Example: a wait time of 30 gives a deadline 30000 ms from now.
		long deadline = System.currentTimeMillis() + Math.max(0, lockOption.getWaitTime()) * 1000L;
		RestLockInfo info = locks.get(unit);
		// Check again after each wake-up. notifyAll wakes every waiter, of any unit, and another
		// waiter may have taken the lock first.
		while (info != null && !isHeldBy(info, session)) {
			long rest = deadline - System.currentTimeMillis();
			if (rest <= 0) {
				LogMsg msg = new LogMsg(RipMessage.get().LMD_REST_LOCK_REJECTED);
				throw new RestException(HttpURLConnection.HTTP_CONFLICT, msg);
			}
			try {
				// wait releases this monitor so that unlock can run meanwhile. rest is always
				// positive here; wait(0) would wait with no limit.
				wait(rest);
			} catch (InterruptedException e) {
				// Restore the interrupt flag before reporting the interrupted wait as a 409.
				Thread.currentThread().interrupt();
				LogMsg msg = new LogMsg(RipMessage.get().LMD_REST_LOCK_REJECTED);
				throw new RestException(HttpURLConnection.HTTP_CONFLICT, msg, e);
			}
			info = locks.get(unit);
		}
		// Here info is either null or held by this session. When it is held, the existing lock and
		// its ID are kept.
		if (info == null) {
			RestLockInfo newInfo = new RestLockInfo(UUID.randomUUID().toString());
			newInfo.setSession(session);
			locks.put(unit, newInfo);
		}
	}

	/**
	 * Releases the lock of the session's unit if the session holds it; otherwise does nothing.
	 *
	 * @param session REST session
	 */
	public synchronized void unlock(UserSession session) {
		String unit = LockUtil.getUnitString(session);
		RestLockInfo info = locks.get(unit);
		if (info != null && isHeldBy(info, session)) {
			locks.remove(unit);
			// Wakes the sessions blocked in lock so they check their unit again.
			notifyAll();
		}
	}

	/**
	 * Releases the lock of the user on the storage, whichever session holds it.
	 *
	 * @param auth authentication of the user on the storage
	 */
	public synchronized void unlock(Authentication auth) {
		if (locks.remove(LockUtil.getUnitString(auth)) != null) {
			notifyAll();
		}
	}

	/**
	 * @param session REST session
	 * @throws RestException (409) unless the session holds the lock of its unit
	 */
	public synchronized void validateUnlock(UserSession session) throws RestException {
		if (getLockStatus(session) != RestLockStatus.LockedSelf) {
			LogMsg msg = new LogMsg(RipMessage.get().LMD_REST_UNLOCK_REJECTED);
			throw new RestException(HttpURLConnection.HTTP_CONFLICT, msg);
		}
	}

	private static boolean isHeldBy(RestLockInfo info, UserSession session) {
		UserSession holder = info.getSession();
		// Either the same object, or another object carrying the same token, counts as the holder.
		// A holder without a token matches only itself.
		if (holder == session) {
			return true;
		}
		return holder != null && holder.getToken() != null && holder.getToken().equals(session.getToken());
	}
}
