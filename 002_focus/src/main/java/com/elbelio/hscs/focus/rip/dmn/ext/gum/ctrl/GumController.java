/*
 * Hands out the user ID and password for each storage device, caching them by device ID after the
 * first load from the device's authentication file. Calls for the same device ID are serialized
 * through a monitor object obtained from a SynchronizedObjectController. Every path releases that
 * object in a finally block, so each get is paired with a release. removeGumAuthMap drops the
 * cached entry, so the next getAdministrator call for that device reads the file again.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.handler.GumAuthenticationFile;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.model.GumAuthenticationUser;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.SynchronizedObjectController;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ストレージ装置のGUMユーザ情報を管理するコントローラクラスです。
 * <p>
 * GUMでの管理ユーザID、パスワードを取得するAPIを提供します。
 */
public class GumController {

  /** GUM認証ユーザオブジェクトのマップ */
  private Map<String, GumAuthenticationUser> gumAuthMap =
      Collections.synchronizedMap(new HashMap<String, GumAuthenticationUser>());

  /** ディレクトリ */
  private File workDir;

  /** デバイスIDごとの排他制御 */
  private SynchronizedObjectController syncObjectCtrl = new SynchronizedObjectController();

  /**
   * コンストラクタです。
   *
   * @param restDataDir RESTデータディレクトリ
   */
  public GumController(File restDataDir) {
    // NOTE:restDataDir の4階層上のディレクトリを作業ディレクトリとする
    workDir = restDataDir.getParentFile().getParentFile().getParentFile().getParentFile();
  }

  /**
   * 初期処理メソッドです。
   */
  public void init() {

  }

  /**
   * ストレージ装置のGUMユーザ情報を取得します。
   * 
   * @param deviceId デバイスID
   * 
   * @return ユーザIDとパスワード
   * 
   * @throws RipException 認証情報の取得に失敗した場合
   */
  public String[] getAdministrator(String deviceId) throws RipException {

    Object lockKey = syncObjectCtrl.getSyncObject(deviceId);

    GumAuthenticationUser gumUser;

    try {
      // The lookup and the load-then-put run under the same per-device lock. Two callers that miss
      // the cache at the same moment therefore cannot both read the file for one device.
      synchronized (lockKey) {
        gumUser = gumAuthMap.get(deviceId);
        if (gumUser != null) {
          // Returning from inside the try still runs the finally block, so the sync object is
          // released on a cache hit too.
          return new String[] { gumUser.getUserId(), gumUser.getUserPassword() };
        } else {
          GumAuthenticationFile gumAuthFile = new GumAuthenticationFile();
          // If this throws RipException, nothing is cached, the lock is released and the exception
          // propagates. The next call tries the file again.
          gumUser = gumAuthFile.getAdministrator(workDir, deviceId);
          gumAuthMap.put(deviceId, gumUser);
        }
      }
    } finally {
      syncObjectCtrl.releaseSyncObject(deviceId);
    }

    // Reached only after a cache miss, and returns the user that was just loaded and stored.
    return new String[] { gumUser.getUserId(), gumUser.getUserPassword() };
  }

  /**
   * GUMユーザ情報をリロードする為にマップから削除します。
   * 
   * @param deviceId デバイスID
   * 
   */
  public void removeGumAuthMap(String deviceId) {

    Object lockKey = syncObjectCtrl.getSyncObject(deviceId);

    try {
      synchronized (lockKey) {
        gumAuthMap.remove(deviceId);
      }
    } finally {
      syncObjectCtrl.releaseSyncObject(deviceId);
    }
  }
}
