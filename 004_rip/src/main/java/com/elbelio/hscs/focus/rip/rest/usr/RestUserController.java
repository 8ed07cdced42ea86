/*
 * Keeps REST API users authenticated against storage systems through one shared instance.
 * createUserController builds that instance once and starts two daemon schedulers, one running
 * LogoutExecutor and one running SessionMonitor. login takes either a user id and password pair or
 * a session token, and both paths pass through synchronizedLogin. synchronizedLogin serializes
 * work per lock key from SynchronizedObjectController and releases the key in a finally block. The
 * physical and virtual storage logins are done by StorageAuthenticator, and the resulting
 * RestAuthentication entries are written back into RestAuthenticationController. The logout paths
 * use the same per-key locking, logoutAll walks the stored authentication list, and close stops
 * both schedulers before forcing logout of every entry.
 */
package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.RequestTemporaryDmnData;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipEnvironment;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.VirtualAuthentication;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.StorageAuthenticator;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RequestAttributes;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.SynchronizedObjectController;
import com.elbelio.hscs.focus.rip.fw.base.TimeUtil;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;
import com.elbelio.hscs.focus.rip.rest.fw.base.VirtualStorageNotFoundException;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.usr.enums.LogoutMode;
import com.elbelio.hscs.focus.rip.rest.usr.enums.LogoutResult;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * REST APIのユーザの認証を維持管理するクラスです。<br>
 * 
 */
public final class RestUserController {
  private static ICommonLogger logger = CommonLoggerFactory.getLogger(RestUserController.class);

  /**
   * Set only by createUserController; until that has run, getInstance returns null.
   */
  private static RestUserController instance;

  /**
   * Runs LogoutExecutor with a fixed delay, so each run starts logoutThreadSleep minutes after the
   * previous run has finished.
   */
  private ScheduledExecutorService logoutScheduler;

  /**
   * Runs SessionMonitor at a fixed rate, so runs are spaced from their start times rather than
   * from when the previous run ended.
   */
  private ScheduledExecutorService sessionScheduler;
  
  private RipEnvironment env;

  private DatabaseController db;
  
  private StorageAuthenticator stAuth;

  /**
   * Holds the RestAuthentication entries that the methods below look up by storage UK plus a user
   * key, or by session token, and write back with updateSyncAuthMap.
   */
  private RestAuthenticationController restAuthCtrl = new RestAuthenticationController();
 
  /**
   * Hands out the lock objects that serialize login and logout for the same lock key.
   */
  private SynchronizedObjectController syncObjectCtrl = new SynchronizedObjectController();

  /**
   * インスタンスの生成を行います。<br>
   * 
   * @param rip RipManagerContextオブジェクト
   * @return instance インスタンス
   * @category Constructor
   */
  public static synchronized RestUserController createUserController(RipManagerContext rip) {
	// The method is synchronized so that concurrent first calls create only one instance; later
	// calls ignore rip and return the existing instance.
	if (instance == null) {
	  instance = new RestUserController(rip);
	}
    return instance;
  }
  
  /**
   * インスタンスを取得します。<br>
   * 
   * @return instance インスタンス
   * @category Accessor
   */
  public static RestUserController getInstance() {
    // Not synchronized and does no creation, so callers must run after createUserController.
    return instance;
  }
  /**
   * インスタンスの生成を行います。<br>
   * 
   * @param rip RipManagerContextオブジェクト
   * @category Constructor
   */
  private RestUserController(RipManagerContext rip) {
    // env must be assigned before the schedulers below are set up, because their delays are read
    // from it.
    this.db = rip.getDbCtrl();
    this.env = rip.getEnv();
    this.stAuth = new StorageAuthenticator(this.env, rip);
    
    // Check Logout Schedule
    logoutScheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    LogoutExecutor logoutExecutor = new LogoutExecutor(this);
    // The initial delay and the period are both logoutThreadSleep minutes; a value of 5 gives a
    // first run after 5 minutes and then one run 5 minutes after each run ends.
    logoutScheduler.scheduleWithFixedDelay(logoutExecutor, env.getUserEnv().getLogoutThreadSleep(),
      env.getUserEnv().getLogoutThreadSleep(), TimeUnit.MINUTES);

    // Check Session Timeout Schedule
    sessionScheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    SessionMonitor sessionMonitor = new SessionMonitor(this.env);
    // Unlike the logout task, this one is scheduled at a fixed rate, with both the first delay and
    // the period set to sessionThreadSleep minutes.
    sessionScheduler.scheduleAtFixedRate(sessionMonitor, env.getUserEnv().getSessionThreadSleep(),
      env.getUserEnv().getSessionThreadSleep(), TimeUnit.MINUTES);

  }

  /**
   * クローズ処理を行います。<br>
   * 
   * @category Function
   */
  public void close() {
    final String METHOD_NAME = "close";
    logger.beginMethod(METHOD_NAME, this);
    try {
    	// Each scheduler is shut down in its own try block, so an error on the first one is logged
    	// and does not stop the second shutdown or the forced logout.
    	try {
	      if(sessionScheduler != null) {
	    	  // ExecutorService.shutdown stops further runs but does not wait for a task that is
	    	  // already running.
	    	  sessionScheduler.shutdown();
	      }
    	} catch (Throwable e) {
          String stackTrace = ExceptionUtils.getFullStackTrace(e);
          LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
          logger.put(METHOD_NAME, msg);
    	} 
    	try {
	      if(logoutScheduler != null) {
	        logoutScheduler.shutdown();
	      }	
    	} catch (Throwable e) {
          String stackTrace = ExceptionUtils.getFullStackTrace(e);
          LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
          logger.put(METHOD_NAME, msg);
    	}		
      // Forces logout of every stored authentication entry, the same as
      // resolveDanglingLoggedInUser.
      logoutAll(true);
    } catch (InterruptedException e) {
      // An interruption raised inside logoutAll is logged here and not rethrown to the caller.
      LogMsg msg = RipMessage.get().TRACE_INTERRUPTED_THREAD(e.getMessage());
      logger.put(METHOD_NAME, msg);
    } catch (Throwable e) {
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, msg);
    } finally {
      logger.endMethod(METHOD_NAME);
    }
  }

  /**
   * 現在保持しているセッション認証情報を取得する。<br>
   * 
   * @category Accessor
   */
  public RestAuthenticationController getRestAuthCtrl() {
    return this.restAuthCtrl;
  }
  
  /**
   * ログイン処理を行います。<br>
   * 
   * @param authHeaderStringList 認証情報
   * @param storage ストレージ情報
   * @param virtualSerialNumber 仮想シリアル番号
   * @param tempDmnData 一時保存分のストレージ情報など
   * @return RestAuthentication認証情報
   * @throws RipException 対象例外
   * @category Function
   */
  public RestAuthentication login(String[] authHeaderStringList, StorageEntity storage, Integer virtualSerialNumber, RequestTemporaryDmnData tempDmnData)
    throws RipException {
    RestAuthentication restAuth = null;
	// A two-element header is read as user id and password; any other length is read as a session
	// token in element zero, so an empty array fails when element zero is read.
	if (authHeaderStringList.length == 2) {
	  restAuth = restAuthCtrl.getRestAuth(storage.getUk(), authHeaderStringList[0]);
	    
	  // A fresh Authentication with a new UK from getAuthUk is built when nothing is cached for
	  // this user or the password differs; synchronizedLogin may still swap it for a stored entry
	  // under the lock.
	  if (restAuth == null || !restAuth.getAuth().getUserPassword().equals(authHeaderStringList[1])) {
	    // creates new restAuth when none is held or the password differs
	    restAuth = new RestAuthentication (
	      new Authentication 
	      ( restAuthCtrl.getAuthUk()
	      , storage
	      , authHeaderStringList[0]
	      , authHeaderStringList[1]));
	  }
	  // A null token makes synchronizedLogin take the basicLogin path.
	  restAuth = synchronizedLogin(restAuth, virtualSerialNumber, null, tempDmnData);
	} else {
	  // An unknown token is rejected with 401 before any lock is taken.
	  restAuth = restAuthCtrl.getRestAuthByToken(storage.getUk(), authHeaderStringList[0]);
	  if (restAuth == null) {
		LogMsg msg = RipMessage.get().REST_INVALID_SESSION();
	    throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
	  }
	  restAuth = synchronizedLogin(restAuth, virtualSerialNumber, authHeaderStringList[0], tempDmnData);
	}
	
	// Later processing of the same request reads the logged-in Authentication from the request map
	// under "USER_SESSION".
	Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
	requestMap.put("USER_SESSION", restAuth.getAuth());
	
    return restAuth;
  }

  /**
   * ログイン処理を排他制御で行います。<br>
   * 
   * @param restAuth 認証情報
   * @param virtualSerialNumber 仮想シリアル番号
   * @param token セッショントークン
   * @param tempDmnData 一時保存分のストレージ情報など
   * @return RestAuthentication認証情報
   * @throws RipException 対象例外
   * @category Function
   */
  private RestAuthentication synchronizedLogin(RestAuthentication restAuth, Integer virtualSerialNumber, String token, RequestTemporaryDmnData tempDmnData)
    throws RipException {
    final String METHOD_NAME = "synchronizedLogin";
    Object lockObjectKey = null;
    try {
      // The key is derived from the Authentication, so concurrent requests that produce the same
      // key run this block one at a time.
      lockObjectKey = RestUserControllerUtils.generateLockKey(restAuth.getAuth());
      Object lockObject = getSyncObject(lockObjectKey);
      synchronized (lockObject) {
        // The entry is re-read under the lock, and a stored one replaces the caller's object so
        // that counters and sessions build up on the shared entry.
        RestAuthentication restAuthWk = this.restAuthCtrl.getRestAuth(restAuth.getStorage().getUk(),
          restAuth.getAuth().getUK());
        if (restAuthWk != null) {
          restAuth = restAuthWk;
        }
        try {
          if (token == null) {
            restAuth = basicLogin(restAuth, virtualSerialNumber, tempDmnData);
            // basicLogin returns null when password authentication or a storage login fails, and
            // that becomes a 401 here.
            if (restAuth == null) {
			  LogMsg msg = RipMessage.get().REST_LOGIN_FAILED();
              throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
            }
          } else {
            restAuth = sessionLogin(restAuth, virtualSerialNumber, token, tempDmnData);
          }
        } catch (VirtualStorageNotFoundException e) {
          String stackTrace = ExceptionUtils.getFullStackTrace(e);
          LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
          logger.put(METHOD_NAME, msg);
        }
        // Runs on every path that did not throw; the updated entry is then written back into the
        // shared map.
        restAuth.getAuth().updateLastExecuteTime();
        restAuth.getAuth().incrementExecuteCount();
        this.restAuthCtrl.updateSyncAuthMap(restAuth);
      }
    } finally {
      // Runs even when login throws; if generateLockKey itself failed, the key passed here is
      // still null.
      releaseSyncObject(lockObjectKey);
    }

    return restAuth;
  }

  /**
   * セッションログイン処理を行います。<br>
   * 
   * @param restAuth 認証情報
   * @param virtualSerialNumber 仮想シリアル番号
   * @param token セッショントークン
   * @param tempDmnData 一時保存分のストレージ情報など
   * @return RestAuthentication認証情報
   * @throws RipException 対象例外
   * @category Function
   */
  private RestAuthentication sessionLogin(RestAuthentication restAuth, Integer virtualSerialNumber, String token, RequestTemporaryDmnData tempDmnData) throws RipException {
    final String METHOD_NAME = "sessionLogin";
    CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
	// In automation debug mode the entry is returned unchanged, so no session counters or storage
	// logins are touched.
	if(holder.getEnv().isDebugModeForAutomation()) {
      // debug mode for automation skips the login
      return restAuth;
	}
    // login found restAuth by this token, so the session map is expected to contain it; its access
    // time and count are refreshed before the map is narrowed to this single session.
    UserSession userSession = restAuth.getUserSessionMap().get(token);
    userSession.updateLastAccess();
    userSession.incrementExecuteCount();
    restAuth.setSingleUserSessionMap(userSession);

    // no virtual storage login needed
    if (virtualSerialNumber == null) {
      return restAuth;
    }
    
    // get devId
    String devId = restAuth.getStorage().getDevId() + "-" + virtualSerialNumber.toString();
    LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGIN_START(devId,restAuth.getAuth().getUserId());
    logger.put(METHOD_NAME, msg);

    // Password Authentication
    AccountInfo accountInfo = this.stAuth.authenticate(restAuth.getAuth());
    // If the password no longer authenticates, every session of the user is logged, unlocked and
    // cleared. The token and any sibling tokens stop working before the 401 is thrown.
    if (accountInfo == null) {
      RestUserControllerUtils.outputLogSessionIdList(restAuth.getUserSessionMap());
      LockController.getInstance().unlock(restAuth.getUserSessionMap());
      restAuth.getUserSessionMap().clear();
      msg = RipMessage.get().REST_INVALID_SESSION();
      throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
    }

    
    // get editedVirtualSerialNumber and RequestTemporaryDmnData
    Integer editedVirtualSerialNumber = getEditedVirtualSerialNumber(restAuth.getAuth(), tempDmnData, virtualSerialNumber);
    // A null result means no virtual storage type id was found for this serial; the exception is
    // caught and logged in synchronizedLogin.
    if (editedVirtualSerialNumber == null) {
      // Failed getting SerialNumber because of the serial number is invalid
      msg = RipMessage.get().REST_HANDLER_INVALID_VALUE(
    		"virtualSerialNumber", virtualSerialNumber.toString());
      logger.put(METHOD_NAME, msg);
      throw new VirtualStorageNotFoundException(msg);
    }

    // Login
    if (!this.stAuth.login(restAuth.getAuth(), editedVirtualSerialNumber)) {
      msg = RipMessage.get().REST_LOGIN_FAILED(); 
      throw new RestException(HttpURLConnection.HTTP_UNAUTHORIZED, msg);
    }
    Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
    // The flag tells synchronizedVirtualLogout, later in the same request, that a virtual login
    // happened and the count must be decremented.
    requestMap.put("VIRTUALSTORAGE_LOGIN_RESULT", true);

    // Increment virtualExecuteCount
    restAuth.getVirtualAuth().incrementVirtualExecuteCount();

    msg = RipMessage.get().TRACE_DMN_USR_LOGIN_END(devId, restAuth.getAuth().getUserId());
    logger.put(METHOD_NAME, msg);

    return restAuth;
  }

  /**
   * 基本ログイン処理を行います。<br>
   * 
   * @param restAuth 認証情報
   * @param virtualSerialNumber 仮想シリアル番号
   * @param tempDmnData 一時保存分のストレージ情報など
   * @return RestAuthentication認証情報
   * @throws RipException 対象例外
   * @category Function
   */
  private RestAuthentication basicLogin(RestAuthentication restAuth, Integer virtualSerialNumber, RequestTemporaryDmnData tempDmnData)
    throws RipException {
    final String METHOD_NAME = "basicLogin";
    String devId = restAuth.getStorage().getDevId();
    // A physical login is needed unless a cached entry with the same password proves recent
    // enough; a virtual login is needed only when a serial number is given.
    boolean needPhysicalLogin = true;
    boolean needVirtualLogin = false;
	CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
	if(holder.getEnv().isDebugModeForAutomation()) {
      // debug mode for automation skips the login
      return restAuth;
	}
    if (virtualSerialNumber != null) {
      needVirtualLogin = true;
      devId = devId + "-" + String.valueOf(virtualSerialNumber);
    }
    LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGIN_START(devId,restAuth.getAuth().getUserId());
    logger.put(METHOD_NAME, msg);

    // This lookup uses the user id, whereas synchronizedLogin looks the entry up by the
    // Authentication UK.
    RestAuthentication oldRestAuth = this.restAuthCtrl.getRestAuth(restAuth.getStorage().getUk(),
      restAuth.getAuth().getUserId());

    if (oldRestAuth != null) {
      // checkTime compares the current time with the last login time against reLoginTime; when the
      // passwords differ, needPhysicalLogin stays true.
      if (oldRestAuth.getAuth().getUserPassword().equals(restAuth.getAuth().getUserPassword())) {
        long currentTime = System.currentTimeMillis();
        needPhysicalLogin = TimeUtil.checkTime(currentTime, oldRestAuth.getAuth().getLastLoginTime(),
          env.getUserEnv().getReLoginTime());
      }
      
      // With a recent same-password login and no virtual serial, the cached entry is returned and
      // no storage is contacted.
      if (!needPhysicalLogin && !needVirtualLogin) {
        msg = RipMessage.get().TRACE_DMN_USR_LOGIN_UNNECESSARY();
        logger.put(METHOD_NAME, msg);
        return oldRestAuth;
      } else {
        // Otherwise the incoming entry is merged with the cached one, and the merged entry is used
        // for the rest of the method.
        restAuth = RestUserControllerUtils.updateAuthorization(restAuth, oldRestAuth);
      }
    }

    msg = RipMessage.get().TRACE_DMN_USR_LOGIN_NECESSARY();
    logger.put(METHOD_NAME, msg);
    
    long start = System.currentTimeMillis();
    AccountInfo accountInfo = this.stAuth.authenticate(restAuth.getAuth());
    long end = System.currentTimeMillis();
    logger.debugFormat("RMI login:" + (end-start) + "msec");
    
    // A failed password check returns null, which synchronizedLogin turns into a 401.
    if (accountInfo == null) {
      return null;
    }
    
    // This runs only after the new password has authenticated. The sessions held on the entry are
    // logged, unlocked and cleared, so tokens issued under the old password no longer resolve.
    if (oldRestAuth != null && !oldRestAuth.getAuth().getUserPassword().equals(restAuth.getAuth().getUserPassword())) {
      // password changed: discard the existing sessions
      RestUserControllerUtils.outputLogSessionIdList(restAuth.getUserSessionMap());
      LockController.getInstance().unlock(restAuth.getUserSessionMap(), false);
      restAuth.getUserSessionMap().clear();
    }
    
    if (needPhysicalLogin) {
      start = System.currentTimeMillis();
      // A null serial number selects the physical storage; a successful login refreshes the last
      // login time that checkTime reads on the next basic login.
      if (!this.stAuth.login(restAuth.getAuth(), null)) {
        return null;
      }
      end = System.currentTimeMillis();
      logger.debugFormat("RM login:" + (end-start) + "msec");
      restAuth.getAuth().updateLastLoginTime();
      this.restAuthCtrl.updateSyncAuthMap(restAuth);
    }
    
    // The virtual login is repeated on every basic request that carries a serial number, even when
    // the physical login was skipped.
    if (needVirtualLogin) {
      // get editedVirtualSerialNumber and RequestTemporaryDmnData
      Integer editedVirtualSerialNumber = getEditedVirtualSerialNumber(restAuth.getAuth(), tempDmnData, virtualSerialNumber);
      if (editedVirtualSerialNumber == null) {
        // Failed getting SerialNumber because of the serial number is invalid
        msg = RipMessage.get().REST_HANDLER_INVALID_VALUE(
    		"virtualSerialNumber", virtualSerialNumber.toString());
        logger.put(METHOD_NAME, msg);
        throw new VirtualStorageNotFoundException(msg);
      }
      
      if (!this.stAuth.login(restAuth.getAuth(), editedVirtualSerialNumber)) {
        return null;
      }
      // Sets the same request flag as sessionLogin, which pairs this increment with the decrement
      // in synchronizedVirtualLogout.
      Map<String, Object> requestMap = RequestAttributes.getInstance().getRequestMap();
      requestMap.put("VIRTUALSTORAGE_LOGIN_RESULT", true);
      VirtualAuthentication virtualAuth = restAuth.getVirtualAuth();
      virtualAuth.incrementVirtualExecuteCount();
    }

    msg = RipMessage.get().TRACE_DMN_USR_LOGIN_END(devId, restAuth.getAuth().getUserId());
    logger.put(METHOD_NAME, msg);

    return restAuth;
  }

  
  /**
   * ログアウト処理を行います。<br>
   * 
   * @param restAuth 認証情報
   * @return LogoutResult ログアウト結果
   * @category Function
   */
  public LogoutResult logout(RestAuthentication restAuth) {
    return synchronizedLogout(restAuth);
  }

  /**
   * ログアウト処理を排他制御で行います。<br>
   * 
   * @param restAuth 認証情報
   * @return LogoutResult ログアウト結果
   * @category Function
   */
  private LogoutResult synchronizedLogout(RestAuthentication restAuth) {
    final String METHOD_NAME = "synchronizedLogout";
    
    // Stays LogoutFailed when a RipException is thrown inside the lock.
    LogoutResult result = LogoutResult.LogoutFailed;
   
    Object lockObjectKey = null;
    try {
      lockObjectKey = RestUserControllerUtils.generateLockKey(restAuth.getAuth());
      Object lockObject = getSyncObject(lockObjectKey);
      synchronized (lockObject) {
        // restAuth.getAuth() is not coherence, so must be reset.
        restAuth = this.restAuthCtrl.getRestAuth(restAuth.getStorage().getUk(), restAuth.getAuth().getUK());
        if (restAuth == null) {
          // must not be occured.
          Assert.fail();
        }
        // logoutWithMode decides between no action, a logout, or a logout followed by a fresh
        // login.
        result = logoutWithMode(restAuth);
      }
    } catch (RipException e) {
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, msg);
    } finally {
      releaseSyncObject(lockObjectKey);
    }

    return result;
  }
  
  /**
  * Storageのログアウト処理を排他制御で行います。<br>
  * 
  * @param restAuth 認証情報
  * @category Function
  */
  public void logoutStorage(RestAuthentication restAuth) throws RipException {
    Object lockObjectKey = null;
    try {
      lockObjectKey = RestUserControllerUtils.generateLockKey(restAuth.getAuth());
      Object lockObject = getSyncObject(lockObjectKey);
      synchronized (lockObject) {
    	// Only the physical storage is logged out here. The entry stays in restAuthCtrl, and
    	// exceptions propagate after the lock key is released.
    	this.stAuth.logout(restAuth.getAuth(), null);
      }
    } finally {
      releaseSyncObject(lockObjectKey);
    }
  }
  
  /**
   * 対象ストレージの格納されている認証情報を削除します。<br>
   * 
   * @param storage ストレージ情報
   * @category Function
   */
  public void deleteAuthentication(StorageEntity storage) {
    // Each entry is a string array whose last four fields are read from the end: type, user UK,
    // storage UK and serial number.
    List<String[]> authInfoList = this.stAuth.getAuthenticationList();

    for (String[] authInfo : authInfoList) {
      // Entries shorter than six elements lack these fields and are skipped.
      if (authInfo.length < 6) {
        // 要素数が不足している認証情報は対象外
        continue;
      }
      // With an entry ending in "P", "12", "3", "400001", the values are type P, userUk 12,
      // storageUk 3 and serialNumber 400001; any non-numeric field parses to -1 and the entry is
      // skipped.
      int serialNumber = NumberUtils.toInt(authInfo[authInfo.length - 1], -1);
      long storageUk = NumberUtils.toLong(authInfo[authInfo.length - 2], -1L);
      long userUk = NumberUtils.toLong(authInfo[authInfo.length - 3], -1L);
      String authenticationType = String.valueOf(authInfo[authInfo.length - 4]);
      if (serialNumber == -1 || storageUk == -1L || userUk == -1L) {
        continue;
      }
      // Only physical (P) and virtual (V) entries of the given storage are deleted, and the
      // storage is never logged out here.
      if ("P".equals(authenticationType) || "V".equals(authenticationType)) {
        if (storage.getUk() == storageUk) {
          this.stAuth.deleteAuthInfo(authInfo);
        }
      }
    }
  }

  
  /**
   * 仮想ストレージのログアウト処理を排他制御で行います。<br>
   * 
   * <pre>
   *   ・仮想ストレージへのログインが行われている場合のみ処理を行う
   *   ・実行数が0以下になった場合のみログアウト処理を行う。
   * </pre>
   * 
   * @param restAuth 認証情報
   * @param virtualSerialNumber 仮想シリアル番号
   * @param tempDmnData 一時保存分のストレージ情報など
   * @return LogoutResult ログアウト結果
   * @category Function
   */
  public LogoutResult synchronizedVirtualLogout(RestAuthentication restAuth, Integer virtualSerialNumber,
    RequestTemporaryDmnData tempDmnData) {
    final String METHOD_NAME = "synchronizedVirtualLogout";
    // Requests without a virtual serial number, or without a virtual login in this request, return
    // LogoutUnnecessary.
    LogoutResult result = LogoutResult.LogoutUnnecessary;
    
    // 仮想情報が無い場合＝物理情報のみとなり、処理は何もないので終了
    if (virtualSerialNumber == null) {
      return result;
    }
    Object lockObjectKey = null;
    try {
      lockObjectKey = RestUserControllerUtils.generateLockKey(restAuth.getAuth());
      Object lockObject = getSyncObject(lockObjectKey);
      synchronized (lockObject) {
        // restAuth.getAuth() is not coherence, so must be reset.
        restAuth = this.restAuthCtrl.getRestAuth(restAuth.getStorage().getUk(), restAuth.getAuth().getUK());
        // ログイン処理が行われている場合のみ仮想ストレージのログアウト処理を行う
        Object isVirtualStorageExecute = RequestAttributes.getInstance().getRequestMap().get("VIRTUALSTORAGE_LOGIN_RESULT");
        // The flag is read from this request's attribute map, so only a request whose own login
        // set it to true reaches the decrement.
        if (isVirtualStorageExecute != null && isVirtualStorageExecute instanceof Boolean
            && isVirtualStorageExecute.equals(true)) {

          // The decremented count is written back before the check, so the new value persists
          // whether or not a logout follows.
          int virtualExecuteCount = restAuth.getVirtualAuth().decrementVirtualExecuteCount(virtualSerialNumber);
          RestUserController.getInstance().getRestAuthCtrl().updateSyncAuthMap(restAuth);
          // With two overlapping virtual requests the count goes 2→1 after the first one ends,
          // giving no logout, and 1→0 after the second, which logs the virtual storage out.
          if(virtualExecuteCount <= 0) {
            // 実行数が0になったのでログアウト
            Integer editVirtualSerialNumber = StorageModelUtil.getEditedSerialNumberByRaidManagerStorageTypeId(
            		tempDmnData.getVirtualStorageTypeId(), virtualSerialNumber);
            if (this.stAuth.logout(restAuth.getAuth(), editVirtualSerialNumber)) {
              result = LogoutResult.LogoutSucceed;
            } else {
              result = LogoutResult.LogoutFailed;
            }
          }
        }
      }
    } catch (RipException e) {
      // Any RipException, including one from the storage logout, reports LogoutFailed.
      result = LogoutResult.LogoutFailed;
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, msg);
    } finally {
      releaseSyncObject(lockObjectKey);
    }

    return result;
  }

  /**
   * ログアウト処理を行います。<br>
   * 
   * @param restAuth 認証情報
   * @return LogoutResult ログアウト結果
   * @throws RipException 対象例外
   * @category Function
   */
  private LogoutResult logoutWithMode(RestAuthentication restAuth) throws RipException {
    final String METHOD_NAME = "logoutWithMode";

    // checkLogout receives the environment, the database controller and the entry, and selects the
    // mode.
    LogoutMode logoutFlg = RestUserControllerUtils.checkLogout(this.env, this.db, restAuth);
    if (logoutFlg == LogoutMode.DoNothing) {
      LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_UNNECESSARY();
      logger.put(METHOD_NAME, msg);
      return LogoutResult.LogoutUnnecessary;
    } else if (logoutFlg == LogoutMode.Logout) {
      // The result of the storage logout is ignored here; the entry is removed and success is
      // reported regardless.
      this.stAuth.logout(restAuth.getAuth(), null);
      this.restAuthCtrl.deleteAuthentication(restAuth);
      return LogoutResult.LogoutSucceed;
    } else { // logout and login again
      // In this branch the user is logged out and in again, and the entry is kept with a refreshed
      // auto logout and login time.
      this.stAuth.logout(restAuth.getAuth(), null);
      if (this.stAuth.login(restAuth.getAuth(), null)) {
        restAuth.getAuth().updateLastAutoLogoutLoginTime();
        this.restAuthCtrl.updateSyncAuthMap(restAuth);
        // A successful re-login keeps the session, so no logout is reported to the caller.
        return LogoutResult.LogoutUnnecessary;
      } else {
        // 例外は出さない
        this.restAuthCtrl.deleteAuthentication(restAuth);
        return LogoutResult.LogoutFailed;
      }
    }
  }

  /**
   * 強制ログアウト処理を行います。<br>
   * 
   * <pre>
   *                  ストレージ情報が存在しない場合は認証情報を削除し、LogoutUnnecessaryを返す。
   * </pre>
   * 
   * @param restAuth 認証情報
   * @param serialNumber シリアル番号
   * @param fileParts ユーザの認証ファイルの要素
   * @return LogoutResult ログアウト結果
   * @category Function
   */
  private LogoutResult forceLogout(RestAuthentication restAuth, int serialNumber, String[] fileParts) {
    final String METHOD_NAME = "forceLogout";
    LogoutResult result = LogoutResult.LogoutFailed;

    StorageEntity storage = RestUserControllerUtils.getStorageEntity(this.db, restAuth.getStorage().getUk());
    // If the storage no longer exists in the database, its stored authentication entry is deleted
    // and nothing is logged out.
    if (storage == null) {
      // 認証情報削除
      this.stAuth.deleteAuthInfo(fileParts);
      return LogoutResult.LogoutUnnecessary;
    }

    try {
    	Integer virtualserialNumber = null;
    	// The entry's serial number is compared with the physical storage serial as edited for
    	// RAID Manager; a different value is treated as a virtual serial, and an equal value logs
    	// out the physical storage.
    	if(serialNumber != StorageModelUtil.editSerialNumberForRaidManager(
    			restAuth.getStorage().getModel(),restAuth.getStorage().getSerialNumber())) {
    		virtualserialNumber = serialNumber;
    	} 
      // A false result from the storage logout leaves the result at LogoutFailed.
      if (this.stAuth.logout(restAuth.getAuth(), virtualserialNumber)) {
        result = LogoutResult.LogoutSucceed;
      }
    } catch (RipException e) {
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, msg);
      result = LogoutResult.LogoutFailed;
    }

    return result;
  }

  /**
   * 全ユーザ分のログアウトを行います。<br>
   * 
   * @param isForceLogout 強制ログアウトを行う場合はtrue
   * @throws InterruptedException
   * @throws RipException 対象例外
   * @category Function
   */
  public void logoutAll(boolean isForceLogout) throws InterruptedException, RipException {
    final String METHOD_NAME = "logoutAll";
    // Entries use the same layout as in deleteAuthentication, and every skipped entry is logged as
    // needing no logout.
    List<String[]> authInfoList = this.stAuth.getAuthenticationList();
    for (String[] authInfo : authInfoList) {
      if (authInfo.length < 6) {
        // 要素数が不足している認証情報は対象外
        LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_UNNECESSARY();
        logger.put(METHOD_NAME, msg);
        continue;
      }
      int serialNumber = NumberUtils.toInt(authInfo[authInfo.length - 1], -1);
      long storageUk = NumberUtils.toLong(authInfo[authInfo.length - 2], -1L);
      long userUk = NumberUtils.toLong(authInfo[authInfo.length - 3], -1L);
      String authenticationType = String.valueOf(authInfo[authInfo.length - 4]);

      if (serialNumber == -1 || storageUk == -1L || userUk == -1L) {
        LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_UNNECESSARY();
        logger.put(METHOD_NAME, msg);
        continue;
      }
      // Only physical (P) and virtual (V) entries are processed; any other type is logged and
      // skipped.
      if ("P".equals(authenticationType) || "V".equals(authenticationType)) {
        LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_START(
      		  "storageUk:" + storageUk + " userUk:" + userUk + " serialNumber:" + serialNumber);
        logger.put(METHOD_NAME, msg);
        RestAuthentication restAuth = this.restAuthCtrl.getRestAuth(storageUk, userUk);
        if (isForceLogout) {
          // Without a cached entry, a temporary RestAuthentication is built with the entry's user
          // UK and an empty user id and password, only to carry the storage to forceLogout.
          if (restAuth == null) {
            StorageEntity storage = RestUserControllerUtils.getStorageEntity(this.db, storageUk);
            if (storage == null) {
              this.stAuth.deleteAuthInfo(authInfo);
              continue;
            }
            restAuth = new RestAuthentication(new Authentication(userUk, storage, "", ""));
          }
          LogoutResult result = forceLogout(restAuth, serialNumber, authInfo);
          // A failed forced logout still deletes the stored entry; an unnecessary result has
          // already deleted it inside forceLogout.
          if (result == LogoutResult.LogoutFailed) {
            this.stAuth.deleteAuthInfo(authInfo);
          }
          msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_END(
        		  "storageUk:" + storageUk + " userUk:" + userUk + " serialNumber:" + serialNumber);
          logger.put(METHOD_NAME, msg);
          // The forced path never reaches the sleep below.
          continue;
        }
        // In the non-forced mode, virtual entries and entries without a cached authentication are
        // left alone; physical ones go through synchronizedLogout.
        boolean isVirtualAuthInfo = "V".equals(authenticationType);
        if (restAuth == null) {
		  msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_UNNECESSARY();
  		  logger.put(METHOD_NAME, msg);
          continue;
        } else if (isVirtualAuthInfo){
          // 仮想情報の場合は、何もしない
      	  msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_UNNECESSARY();
		  logger.put(METHOD_NAME, msg);
          continue;
        } else {
          synchronizedLogout(restAuth);
          msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_END(
        		  "storageUk:" + storageUk + " userUk:" + userUk + " serialNumber:" + serialNumber);
          logger.put(METHOD_NAME, msg);
          // Thread.sleep pauses for loginInterruptTime milliseconds between non-forced physical
          // logouts.
          Thread.sleep(env.getUserEnv().getLoginInterruptTime());
        }
      } else {
    	LogMsg msg = RipMessage.get().TRACE_DMN_USR_LOGOUT_UNNECESSARY();
	    logger.put(METHOD_NAME, msg);
      }
    }
  }

  /**
   * ログインしたまま残っているユーザを強制ログアウトします。<br>
   * 
   * @category Function
   */
  public void resolveDanglingLoggedInUser() {
    final String METHOD_NAME = "resolveDanglingLoggedInUser";
   
    try {
      // Forces logout of every entry without stopping the schedulers, unlike close.
      logoutAll(true);
    } catch (InterruptedException e) {
      LogMsg msg = RipMessage.get().TRACE_INTERRUPTED_THREAD(e.getMessage());
      logger.put(METHOD_NAME, msg);
    } catch (Throwable e) {
      // Every other error is logged, so this method never throws to its caller.
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, msg);
    }
  }

  
  /**
   * 引数のLockオブジェクトに対応したLockオブジェクトを取得する。<br>
   * 
   * @param lockObjectKey Lockオブジェクトのキー
   * @return 引数のLockオブジェクトに対応したLockオブジェクト
   * @category Accessor
   */
  public Object getSyncObject(Object lockObjectKey) {
    // Public so other code can lock on the same objects; each call must be paired with
    // releaseSyncObject in a finally block, as the methods above do.
    return this.syncObjectCtrl.getSyncObject(lockObjectKey);
  }

  /**
   * Lockオブジェクトを解放する。<br>
   * 
   * @param lockObjectKey Lockオブジェクトのキー
   * @category Function
   */
  public void releaseSyncObject(Object lockObjectKey) {
    this.syncObjectCtrl.releaseSyncObject(lockObjectKey);
  }
  
  /**
   * Stores the storage type id for the serial into tempDmnData as a side effect, for use by
   * synchronizedVirtualLogout. It returns null when no type id is found, and a null serial is
   * passed through unchanged.
   */
  private Integer getEditedVirtualSerialNumber(Authentication auth, RequestTemporaryDmnData tempDmnData, Integer virtualSerialNumber) throws RipException {
    // get editedVirtualSerialNumber and RequestTemporaryDmnData
    Integer editedVirtualSerialNumber = virtualSerialNumber;
    String virtualStorageTypeId = null;
    if (virtualSerialNumber != null) {
      virtualStorageTypeId = this.stAuth.getVirtualStorageTypeId(auth, virtualSerialNumber, tempDmnData);
      if (virtualStorageTypeId == null) {
       return null;
      }
      tempDmnData.setVirtualStorageTypeId(virtualStorageTypeId);
      editedVirtualSerialNumber =  StorageModelUtil.getEditedSerialNumberByRaidManagerStorageTypeId(
          virtualStorageTypeId, virtualSerialNumber);
    }
    return editedVirtualSerialNumber;
  }
}
