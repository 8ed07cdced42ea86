/*
 * Keeps REST authentications in a two-level map, keyed first by storage UK and then by user ID,
 * and hands out auth UKs and session IDs from counters on the same instance. Lookups by user ID,
 * by user UK and by session token all go through getRestAuth(storageUk). Writes go through
 * updateAuthMap, which creates a storage's inner map on first use. Because each public method
 * holds the instance lock, a re-read, change and write-back sequence such as decrementExecuteCount
 * runs as one step against other callers. Session IDs come from two counters whose ranges do not
 * overlap.
 */
package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds per-storage, per-user REST authentications and hands out auth UKs and session IDs. The
 * mutators, ID issuers and lookups are synchronized, though the map getters return the live
 * HashMaps.
 */
public class RestAuthenticationController {

  private static ICommonLogger logger = CommonLoggerFactory
      .getLogger(RestAuthenticationController.class);

  // 直接モードと間接モードで数値の範囲をわける
  private static final int START_SESSION_ID_FOR_DIRECT_MODE = 1;
  /**
   * Equals Integer.MAX_VALUE / 2 + 1, so the proxy range starts just above 1073741823, the last
   * value the direct counter returns before it resets.
   */
  private static final int START_SESSION_ID_FOR_PROXY_MODE = 1073741824;

  /**
   * Starts at 0; getAuthUk returns the current value and then advances it.
   */
  private AtomicLong authUK = new AtomicLong();

  private AtomicInteger sessionIdForDirectMode = new AtomicInteger(START_SESSION_ID_FOR_DIRECT_MODE);
  private AtomicInteger sessionIdForProxyMode = new AtomicInteger(START_SESSION_ID_FOR_PROXY_MODE);

  /**
   * Storage UK to a map of user ID to authentication; deleteAuthentication can leave an empty
   * inner map in place here.
   */
  private Map<Long, Map<String, RestAuthentication>> restAuthMap = new HashMap<>();

  public synchronized Map<Long, Map<String, RestAuthentication>> getRestAuth() {
    return restAuthMap;
  }

  /**
   * 指定のストレージに対するユーザIDごとのRestAuthenticationを取得
   *
   * @param storageUk
   * @return ユーザIDをキーとするRestAuthenticationのマップ（存在しなければnull）
   */
  public synchronized Map<String, RestAuthentication> getRestAuth(long storageUk) {
    // Null when nothing was stored for this storage, or after deleteAllAuthentication removed it.
    return restAuthMap.get(storageUk);
  }

  /**
   * そのストレージから指定のユーザを取得
   *
   * @param userId
   * @return 認証ユーザがいなければnull
   */
  public synchronized RestAuthentication getRestAuth(long storageUk, String userId) {
    Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(storageUk);
    if (userIdRestAuthMap == null) {
      return null;
    }
    return userIdRestAuthMap.get(userId);
  }

  /**
   * そのストレージからtokenをキーに指定のユーザを取得
   *
   * @param token
   * @return 認証ユーザがいなければnull
   */
  public synchronized RestAuthentication getRestAuthByToken(long storageUk, String token) {
    final String METHOD_NAME = "getRestAuthByToken";

    Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(storageUk);
    if (userIdRestAuthMap == null) {
      return null;
    }

    // Checks each user's session map for the token; the first hit in HashMap iteration order wins,
    // and its user and storage are traced before it is returned.
    for (RestAuthentication restAuth : userIdRestAuthMap.values()) {
      UserSession userSession = restAuth.getUserSessionMap().get(token);
      if (userSession != null) {
        LogMsg msg = RipMessage.get().TRACE_DMN_USR_AUTH_INFO(
            restAuth.getAuth().getUK(),
            restAuth.getAuth().getUserId(),
            restAuth.getStorage().getUk(),
            restAuth.getStorage().getDevId());
        logger.put(METHOD_NAME, msg);
        return restAuth;
      }
    }
    return null;
  }

  /**
   * そのストレージから指定のユーザを取得
   *
   * @param userUk
   * @return 認証ユーザがいなければnull
   */
  public synchronized RestAuthentication getRestAuth(long storageUk, long userUk) {
    final String METHOD_NAME = "getRestAuth";

    Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(storageUk);
    if (userIdRestAuthMap == null) {
      return null;
    }

    // The user UK is not a map key, so this scans every user of the storage and compares each auth
    // UK.
    for (RestAuthentication restAuth : userIdRestAuthMap.values()) {
      if (restAuth.getAuth().getUK() == userUk) {
        LogMsg msg = RipMessage.get().TRACE_DMN_USR_AUTH_INFO(
                                             restAuth.getAuth().getUK(),
                                             restAuth.getAuth().getUserId(),
                                             restAuth.getStorage().getUk(),
                                             restAuth.getStorage().getDevId());
        logger.put(METHOD_NAME, msg);
        return restAuth;
      }
    }

    return null;
  }

   /**
    * 渡された restAuth を元に内部の restAuth を更新する。
    *
    * @param restAuth
    */
   public synchronized void updateSyncAuthMap(RestAuthentication restAuth) {
     updateAuthMap(restAuth);
   }

   /**
    * Not synchronized itself, so callers must hold the instance lock, as updateSyncAuthMap and
    * decrementExecuteCount do. A later authentication for the same user ID replaces the earlier
    * one. Putting the inner map back into restAuthMap is what registers it when it was just
    * created.
    */
   private void updateAuthMap(RestAuthentication restAuth) {

     Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(restAuth.getStorage().getUk());
     if (userIdRestAuthMap == null) {
       userIdRestAuthMap = new HashMap<>();
     }
     userIdRestAuthMap.put(restAuth.getAuth().getUserId(), restAuth);
     restAuthMap.put(restAuth.getStorage().getUk(), userIdRestAuthMap);
   }

  /**
   * Returns the value before advancing it: the first call gives 0, the next gives 1. Once the
   * stored value reaches Long.MAX_VALUE, that value is still returned and the counter is replaced
   * by a new one at 0, so it never wraps to a negative number.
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
   * Rest モジュール内のプロキシ経由と直接接続を区別する定数により、sessionIdを分けて払い出す
   *
   * @param requestMode
   * @return 直接接続は 1 から、プロキシ経由は 1073741824 からインクリメントした整数値 ( 上限に達した場合に開始値に戻る。)
   */
  public synchronized int getSessionID(RequestMode requestMode) {
    // Stays -1 only until a branch assigns it; the default branch throws rather than return it.
    int nextSessionId = -1;
    if (requestMode == null) {
      // A missing mode is counted as direct.
      requestMode = RequestMode.DIRECT;
    }
    switch (requestMode) {
    case DIRECT:
      nextSessionId = sessionIdForDirectMode.intValue();
      // Integer.MAX_VALUE / 2 is 1073741823: that value is returned and the counter goes back to
      // 1, so direct IDs stay within 1..1073741823.
      if(Integer.MAX_VALUE / 2 <= nextSessionId) {
        sessionIdForDirectMode.set(START_SESSION_ID_FOR_DIRECT_MODE);
      }else {
        sessionIdForDirectMode.incrementAndGet();
      }
      break;
    case PROXY:
      // From 1073741824 upward, nextSessionId + 1 is above 1073741823, so the counter advances.
      // The sum falls to a negative number and passes the test only at Integer.MAX_VALUE. That
      // value is returned and the counter restarts at 1073741824.
      nextSessionId = sessionIdForProxyMode.intValue();
      // int の最大数を超えて負の値になった場合に開始値へ戻す
      if(nextSessionId +1 <= Integer.MAX_VALUE / 2){
        sessionIdForProxyMode.set(START_SESSION_ID_FOR_PROXY_MODE);
      }else{
        sessionIdForProxyMode.incrementAndGet();
      }
      break;
    default:
      throw Assert.unsupported();
    }

    return nextSessionId;
  }

  /**
   * restAuthControllerから、特定のRestAuthenticationを削除する
   *
   * @param restAuth (削除する特定のRestAuthentication)
   */
  public synchronized void deleteAuthentication(RestAuthentication restAuth){
    Map<String, RestAuthentication> userIdRestAuthMap = getRestAuth(restAuth.getStorage().getUk());

    // Nothing happens when the storage or the user ID is not registered.
    if (userIdRestAuthMap == null || !userIdRestAuthMap.containsKey(restAuth.getAuth().getUserId()) ){
      return;
    }
    userIdRestAuthMap.remove(restAuth.getAuth().getUserId());
    // Puts back the same inner map, so an emptied map stays registered for the storage.
    restAuthMap.put(restAuth.getStorage().getUk(), userIdRestAuthMap);
  }

  /**
   * restAuthControllerから、特定のストレージに対する全てのRestAuthenticationを削除する
   *
   * @param storage (削除したいストレージ)
   */
  public synchronized void deleteAllAuthentication(StorageEntity storage){
    // Drops the storage's whole inner map; later lookups for it return null until updateAuthMap
    // adds a user again.
    restAuthMap.remove(storage.getUk());
  }

  /**
   * 実行中カウンタを減らす
   *
   * @param restAuth
   * @param token
   */
  public synchronized void decrementExecuteCount(RestAuthentication restAuth, String token) {
    // RestAuthControllerから最新のものを読み直す。
    RestAuthentication newRestAuth = getRestAuth(restAuth.getStorage().getUk(), restAuth.getAuth().getUK());

    // The passed restAuth may be an older copy, so the stored one is looked up by storage UK and
    // auth UK; if it is gone, nothing changes.
    if (newRestAuth != null) {
      newRestAuth.getAuth().decrementExecuteCount();
      // With a token, the matching session gets its last access refreshed and is passed to
      // setSingleUserSessionMap; an unknown token only skips this step.
      if (token != null) {
        UserSession userSession = newRestAuth.getUserSessionMap().get(token);
        if (userSession != null) {
          userSession.updateLastAccess();
          newRestAuth.setSingleUserSessionMap(userSession);
        }
      }
      // Writes the updated object back under its user ID; the nested synchronized call re-enters
      // the lock already held.
      updateSyncAuthMap(newRestAuth);
    }
  }

}
