package com.elbelio.hscs.focus.rip.rest.lock;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.common.DkcLockStatus;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiResourcelockStatus;
import com.elbelio.hscs.focus.rip.dmn.lock.LockOption;
import com.elbelio.hscs.focus.rip.dmn.lock.StorageLockController;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.SynchronizedObjectController;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;
import com.elbelio.hscs.focus.rip.rest.periodic.process.PeriodicProcessController;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Single entry point for REST lock and unlock: the storage lock is taken first and the server lock
 * second, and a failure after the storage lock releases both unless another session holds the
 * server lock.
 */
public final class LockController {
	// Logger
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(LockController.class);
	
	// Singleton instance.
	private static LockController instance = null;
	
	// Synchronized Object Controller for locking.
	private final SynchronizedObjectController syncCtrl = new SynchronizedObjectController();
	
	// Server lock controller.
	private ServerLockController serverLockController = null;
	
	// Storage lock controller.
	private StorageLockController storageLockController = null;
	
	// Processing monitor for lock/unlock.
	private LockProcessingMonitor lockProcessingMonitor = null;
	
	/**
	 * Create lock controller.
	 * @return Lock controller.
	 */
	public synchronized static LockController createInstance(RipManagerContext rip) {
		// Only the first call builds the controller, so the context passed to later calls is
		// ignored.
		if (instance == null) {
			instance = new LockController(rip);
		}
		return instance;
	}

	/**
	 * Get lock controller.
	 * @return Singleton instance.
	 */
	public static LockController getInstance() {
		// Returns null until createInstance has run.
		return instance;
	}

	/**
	 * Constructor.
	 * Constructor is private to prohibit creating controller object from other classes.
	 * (Singleton design pattern)
	 */
	private LockController(RipManagerContext rip) {
		this.serverLockController = ServerLockController.getInstance();
		this.storageLockController = new StorageLockController(rip);
		this.lockProcessingMonitor = LockProcessingMonitor.getInstance();
	}

	/**
	 * Get lock information.
	 * @param auth - Authentication.
	 * @return Lock information.
	 */
	public RestLockInfo getLockInfo(Authentication auth) {
		return serverLockController.getLockInfo(auth);
	}
	
	/**
	 * Get lock information.
	 * @param userId - User id.
	 * @param storageDevId - Storage device id.
	 * @return Lock information.
	 */
	public RestLockInfo getLockInfo(String userId, String storageDevId) {
		return serverLockController.getLockInfo(userId, storageDevId);
	}
	
	/**
	 * Retrieve lock status from lock information using session information .
	 * @param session - UserSession.
	 * @return Lock status.
	 */
	public RestLockStatus getLockStatus(UserSession session) {
        return serverLockController.getLockStatus(session);
	}
	
	/**
	 * Retrieve lock information using storage.
	 * @param storage - storage entity.
	 * @return List RestLockInfo.
	 */
	public List<RestLockInfo> getLockInfo(StorageEntity storage) {
		return serverLockController.getLockInfo(storage);
	}
	
	/**
	 * Lock storage.
	 * @param session - User session.
	 * @param lockOption - LockOption.
	 * @param restAuth - RestAuthentication.
	 * @throws RestException - If lock operation has failed.
	 */
	public void lock(UserSession session, LockOption lockOption, RestAuthentication restAuth) throws RestException, RipException {
		if (session == null) {
			Assert.fail();
		}

		final String METHOD_NAME = "lock";
		Object[] logParam = {
				"userId=" + session.getUserId(), 
				"storageDevId=" + session.getAuthentication().getStorage().getDevId()
		};
		logger.beginMethod(METHOD_NAME, logParam);
		
		// Taken before the storage lock so the time spent there is deducted from the wait allowed
		// for the server lock.
		long startTime = System.currentTimeMillis();
		
		// The maximum waiting time in seconds.
		int maxWaitTime = lockOption.getWaitTime();
		
		// Declare starting lock process.
		declareStartingLock(session);
		
		// declareStartingLock has already run, so the finally block must always pair it with
		// declareEndingLock even when checkSession throws.
		try {
			checkSession(session, restAuth);
			
			// Lock storage(CCI).
			storageLockController.lock(session.getAuthentication(), lockOption);
		
			// Calc remaining wait time.
			int waitTime = calculateRemainingWaitTime(startTime, maxWaitTime);

			// The option object is changed in place, so the caller sees the reduced wait time
			// after this call.
			lockOption.setWaitTime(waitTime);
			
			try {
				// The session is checked again on each side of the server lock because it can be
				// removed while the storage lock is being waited for.
				checkSession(session, restAuth);
				
				// Lock server.
				serverLockController.lock(session, lockOption);
				
				checkSession(session, restAuth);
			}
			catch (RestException e) {
				// Confirm lock status.
				RestLockStatus lockStatus = getLockStatus(session);
				
				// When another session holds the server lock, the storage lock is left untouched
				// so that the other session's lock is not released.
				if (lockStatus != RestLockStatus.LockedAnother) {
					// Storage is locked, but this user context is not locked.
					// unlock storage without change session status.
					storageLockController.unlock(session.getAuthentication());
					// set session status to RestLockStatus.Unlocked
					serverLockController.unlock(session);
				}
				
				// The original failure is always rethrown, even after the cleanup has run.
				throw e;
			}
		}
		finally {
			// Declare ending lock process.
			declareEndingLock(session);
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * Unlock storage.
	 * @param session - User session.
	 * @throws RestException - If lock operation has failed.
	 */
	public void unlock(UserSession session) throws RestException, RipException {
		unlock(session, false);
	}
	
	/**
	 * Unlock storage.
	 * @param session - User session.
	 * @param forceServerUnlock - Force unlock.
	 * @throws RestException - If lock operation has failed.
	 */
	public void unlock(UserSession session, boolean forceServerUnlock) throws RestException, RipException {
		if (session == null) {
			Assert.fail();
		}

		final String METHOD_NAME = "unlock";
		Object[] logParam = {
				"userId=" + session.getUserId(), 
				"storageDevId=" + session.getAuthentication().getStorage().getDevId()
		};
		logger.beginMethod(METHOD_NAME, logParam);
		
		// Holds a storage unlock failure that is suppressed by forceServerUnlock, so the server
		// lock is still released before it is rethrown.
		RipException ripException = null;
		
		try {
			// Check lock session.
			validateUnlock(session);

			// Allow same process unlock.
			boolean isSkippedStorageUnlock = isSkippedStorageUnlock(session);
			// While a lock call for the same user and storage is running, only the server side is
			// unlocked.
			if (!isSkippedStorageUnlock) {
				try {
					// Unlock storage(CCI).
					storageLockController.unlock(session.getAuthentication());
				} catch (RipException e) {
					// A lock error from the storage is only logged and the server is still unlocked.
					// Other errors are rethrown unless the server unlock is forced.
					if (e instanceof RaidManagerException) {
						RaidManagerException rmex = (RaidManagerException) e;
						
						// A lock-state error from the storage is only logged, and it is not
						// rethrown even when forceServerUnlock is false.
						if (storageLockController.isLockedError(rmex)) {
							logger.put(METHOD_NAME, e.getMsg());
						}
						else {
							if (!forceServerUnlock) {
								throw e;
							}
							else {
								// Suppress exception by force lock flag.
								ripException = e;
							}
						}
					}
					else {
						if (!forceServerUnlock) {
							throw e;
						}
						else {
							// Suppress exception by force lock flag.
							ripException = e;
						}				
					}
				}
			}

			// Unlock server.
			serverLockController.unlock(session);

			// Throw RipException when force lock flag is true and unlock failed.
			// (RipException is retained because server was unlocked.)
			if (ripException != null) {
				// This is reached only when forceServerUnlock is true and the storage unlock
				// failed.
				throw ripException;
			}
		}
		finally {
			logger.endMethod(METHOD_NAME);
		}
	}
	
	/**
	 * Unlock storage.
	 * @param userSessionMap - All user sessions.
	 * @throws RestException - If lock operation has failed.
	 */
	public void unlock(Map<String, UserSession> userSessionMap) throws RestException, RipException {
		unlock(userSessionMap, false);
	}
	
	/**
	 * Unlock storage.
	 * @param userSessionMap - All user sessions.
	 * @param forceServerUnlock - Force unlock.
	 * @throws RestException - If lock operation has failed.
	 */
	public void unlock(Map<String, UserSession> userSessionMap, boolean forceServerUnlock) throws RestException, RipException {
		final String METHOD_NAME = "unlock";
		logger.beginMethod(METHOD_NAME);
		
		if (userSessionMap == null) {
			logger.endMethod(METHOD_NAME);
			return;
		}
		
		// Retrieve target user session to unlock storage.
		for (UserSession userSession : userSessionMap.values()) {
			// Retrieve lock status from lock information.
			RestLockStatus restLockStatus = serverLockController.getLockStatus(userSession);
			
			// The loop stops at the first session that is not locked by another session, so
			// sessions after it are never examined.
			if (restLockStatus == RestLockStatus.Unlocked) {
				break;
			}
			
			if (restLockStatus == RestLockStatus.LockedSelf) {
				// Call single unlock at same process.
				unlock(userSession, forceServerUnlock);
				// At most one session is unlocked per call.
				break;
			}
		}
		
		logger.endMethod(METHOD_NAME);
	}
	
	/**
	 * Sync lock status.
	 * @param storage - Storage entity.
	 * @param lockStatusList - Current lock status.
	 */
	public void syncLockStatus(StorageEntity storage, List<DkcLockStatus> lockStatusList) {
		// Retrieve lock information using storage from lock information.
		List<RestLockInfo> restLockInfoList = serverLockController.getLockInfo(storage);
		
		// Each lock entry is checked against the same status list.
		for (RestLockInfo restLockInfo : restLockInfoList) {
			// Sync lock information.
			syncLockStatus(restLockInfo.getSession().getAuthentication(), lockStatusList);
		}
	}
	
	/**
	 * Sync lock status.
	 * @param auth - Authentication.
	 * @param lockStatusList - Current lock status.
	 */
	public void syncLockStatus(Authentication auth, List<DkcLockStatus> lockStatusList) {
		final String METHOD_NAME = "syncLockStatus";
		
		// Retrieve lock information using auth from lock information.
		RestLockInfo restLockInfo = getLockInfo(auth);
		
		// No server lock is held for this authentication, so there is nothing to compare.
		if (restLockInfo == null) {
			return;
		}
		
		Object[] logParam = {
			"userId=" + restLockInfo.getSession().getUserId(), 
			"storageDevId=" + restLockInfo.getSession().getAuthentication().getStorage().getDevId()
		};
		logger.beginMethod(METHOD_NAME, logParam);

		String lockUnit = LockUtil.getUnitString(restLockInfo.getSession());
		// Serializes syncing for one user and storage pair; the sync object is released in finally
		// whether or not the body throws.
		Object LOCK = syncCtrl.getSyncObject(lockUnit);
		try {
			synchronized (LOCK) {
				// targetUserId search in lockStatusList(list of UserName).
				boolean isLocked = false;
				
				for (DkcLockStatus lockStatus : lockStatusList) {
					// User ids are compared by exact string match, and only an entry that is
					// actually locked counts.
					if (restLockInfo.getSession().getUserId().equals(lockStatus.getUserName()) && lockStatus.isLocked()) {
						isLocked = true;
						break;
					}
				}
			
				// When the user does not hold a lock in the list,
				if (!isLocked) {
					// release the server lock of this REST session.
					serverLockController.unlock(auth);
				}
			}
		}
		finally {
			syncCtrl.releaseSyncObject(lockUnit);
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Confirm executable status.
	 * Confirm whether executing HTTP methods, or not.
	 * (Except for storage lock/unlock)
	 * @param session - User session.
	 * @return true if processing can execute, or false.
	 */
	public boolean canExecute(UserSession session) {
		if (session == null) {
			Assert.fail();
		}
		
		RestLockStatus lockStatus = serverLockController.getLockStatus(session);
		
		// Any status other than LockedSelf or Unlocked blocks execution.
		if ((RestLockStatus.LockedSelf != lockStatus) &&
			(RestLockStatus.Unlocked != lockStatus)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Confirm executable status.
	 * Confirm whether executing HTTP methods, or not.
	 * (Except for storage lock/unlock)
	 * @param auth - Authentication.
	 * @return true if processing can execute, or false.
	 */
	public boolean canExecute(Authentication auth) {
		if (auth == null) {
			Assert.fail();
		}
		
		// Without a session, execution is allowed only when no server lock exists for this
		// authentication.
		if (serverLockController.getLockInfo(auth) == null) {
			return true;
		}

		return false;
	}

	/**
	 * Check session.
	 * @param session - User session.
	 * @param restAuth - RestAuthentication.
	 * @throws RestException - If session does not exist.
	 */
	private void checkSession(UserSession session, RestAuthentication restAuth) throws RestException {
		// Check session.
		if (restAuth.getUserSessionMap().get(session.getToken()) == null) {
			LogMsg msg = RipMessage.get().REST_INVALID_SESSION();
			throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
		}
	}
	
	/**
	 * Declare starting lock process.
	 * @param session - User session.
	 */
	private void declareStartingLock(UserSession session) {
		lockProcessingMonitor.declareStartingLock(session);
	}
	
	/**
	 * Declare ending lock process.
	 * @param session - User session.
	 */
	private void declareEndingLock(UserSession session) {
		lockProcessingMonitor.declareEndingLock(session);
	}
	
	/**
	 * Confirm whether allow same process unlock.
	 * @param session - User session.
	 * @return true if allow same process unlock, or false.
	 */
	private boolean isSkippedStorageUnlock(UserSession session) {
		return lockProcessingMonitor.isSameUserProcessingLock(session);
	}
	
	/**
	 * Calc remaining wait time.
	 * @param startTime - Start time.
	 * @param waitTime - Wait time.
	 * @return Calced wait time.
	 */
	private int calculateRemainingWaitTime(long startTime, int waitTime) {	
		long endTime = System.currentTimeMillis();
		
		// Calc remaining expiration time.
		long elapsedTime = endTime - startTime;
		int remainingWaitTime = waitTime;
		
		// Guards the int cast below; elapsed seconds beyond Integer.MAX_VALUE leave no wait time.
		if (Integer.MAX_VALUE < (elapsedTime / 1000)) {
			// Overflow wait time.
			remainingWaitTime = 0;
		}
		else {
			// Whole seconds are used, for example waitTime 30 with 12,800 ms elapsed gives 30 - 12
			// = 18.
			remainingWaitTime = waitTime - (int)(elapsedTime / 1000);
			if (remainingWaitTime < 0) {
				remainingWaitTime = 0;
			}
		}
		
		return remainingWaitTime;
	}
	
	/**
	 * Get resource lock status.
	 * @param auth - Authentication.
	 * @return receive response List RmiResourcelockStatus.
	 * @throws RipException - If failed to get to resource lock status.
	 */
	public List<RmiResourcelockStatus> getResourceLockStatus(Authentication auth) throws RipException {
		return storageLockController.getResourceLockStatus(auth);
	}
	
	/**
	* Validate of resource lock status.
	* @param session - UserSession.
	* @throws RestException - If unlocked the resource lock.
	*/
	private void validateUnlock(UserSession session) throws RestException {
		// Retrieve session is not locked.
		serverLockController.validateUnlock(session);
	}
	
	/**
	 * Register regular process.
	 * @param rip - RipManagerContext.
	 * @param storage - Storage entity.
	 */
	public void registerRegularProcess(RipManagerContext rip, StorageEntity storage) {
		// --------------------------------------------------------------------------------
		// LockStatusMonitor
		//
		// Monitoring interval (min)
		// --------------------------------------------------------------------------------
		
		// Create thread.
		ScheduledExecutorService lockStatusMonitorScheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		LockStatusMonitor lockStatusMonitor = new LockStatusMonitor(rip, storage);
		// The first run is delayed by one full interval, and the next run starts only after the
		// previous one ends.
		lockStatusMonitorScheduler.scheduleWithFixedDelay(
			lockStatusMonitor, 
			rip.getEnv().getRestEnv().getLockStatusMonitoringInterval(), 
			rip.getEnv().getRestEnv().getLockStatusMonitoringInterval(), 
			TimeUnit.MINUTES);
		
		// Add thread.
		PeriodicProcessController.getInstance().registerStorageProcess(
				"LockStatusMonitor", 
				lockStatusMonitorScheduler, 
				lockStatusMonitor);
	}
}
