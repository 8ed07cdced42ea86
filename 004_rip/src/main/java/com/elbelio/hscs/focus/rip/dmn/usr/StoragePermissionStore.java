/*
 * Caches, for each storage device id, the permissions of every user group read over RMI, and
 * checks a user's authority bitmap against them. store methods create one worker per device; the
 * busy set makes sure only one worker per device runs at a time. A worker runs on a cached thread
 * pool, or on the caller's thread when a synchronous store is requested. The worker fills the
 * permission map, or on an RMI failure records the exception in a second map. getPermission loads
 * a missing device synchronously under a per-device lock and turns a recorded exception into
 * RipProcessBusyException. createInstance must be called before getInstance, which otherwise
 * returns null.
 */
package com.elbelio.hscs.focus.rip.dmn.usr;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.DkcType;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.AccessInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.StorageInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.RmiApiController;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user.RmiKeyValueUserManagementFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserGrpInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiAllRoles;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiRole;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.fw.base.RipProcessBusyException;
import com.elbelio.hscs.focus.rip.fw.base.SynchronizedObjectController;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * <pre>
 * ストレージ別権限保持ストア。
 * 指定されたストレージに対する権限を保持する。
 * </pre>
 *
 */
public class StoragePermissionStore {

  private static ICommonLogger logger = CommonLoggerFactory.getLogger(StoragePermissionStore.class);

  /**
   * 唯一のインスタンス
   */
  private static StoragePermissionStore instance = null;

  /**
   * ＲＩＰＭＡＮＡＧＥＲコンテキスト
   */
  private RipManagerContext rip;

  /**
   * ストレージ毎、ユーザグループ毎の権限保持マップ。<br>
   *
   * <pre>
   * DevId, UserGroup, AccountInfo
   * </pre>
   */
  private Map<String, Map<String, AccountInfo>> storagePermissionMap =
      Collections.synchronizedMap(new HashMap<String, Map<String, AccountInfo>>());

  /**
   * ストレージ毎の例外マップ。
   *
   * <pre>
   * DevId, RmiInvocationException
   * </pre>
   */
  private Map<String, RmiInvocationException> storageRmiInvocationExceptionMap =
      Collections.synchronizedMap(new HashMap<String, RmiInvocationException>());

  /**
   * 権限保持要求の実行スレッドプール。
   */
  private ExecutorService storeExecutorThreadPool;

  /**
   * 処理中のストレージ。
   */
  private Set<String> busySet = new HashSet<String>();

  /**
   * 同期管理コントローラ。ストレージ毎のmapからの権限抽出を同期化する。
   */
  private SynchronizedObjectController syncObjectCtrl = new SynchronizedObjectController();

  /**
   * 当インスタンスを生成する。<br>
   *
   * @param rip ＲＩＰＭＡＮＡＧＥＲコンテキスト
   * @return インスタンス
   */
  public static synchronized StoragePermissionStore createInstance(RipManagerContext rip) {
    // Synchronized so that two concurrent first calls create only one instance; later calls ignore
    // their rip argument.
    if (instance == null) {
      instance = new StoragePermissionStore(rip);
    }
    return instance;
  }

  /**
   * 当インスタンスを取得する。
   *
   * @return インスタンス。
   */
  public static StoragePermissionStore getInstance() {
    return instance;
  }

  /**
   * コンストラクタ
   *
   * @param rip ＲＩＰＭＡＮＡＧＥＲコンテキスト
   */
  private StoragePermissionStore(RipManagerContext rip) {
    this.rip = rip;
    // A cached pool creates threads on demand and reuses idle ones, so workers for different
    // storages can run in parallel.
    this.storeExecutorThreadPool = Executors.newCachedThreadPool(new DaemonThreadFactory());
  }

  /**
   * 権限保持処理を行う。
   * <br>
   * 接続ストレージのリストを作成し、{@link #store(List)}に制御を移譲する。
   *
   */
  public void store() {
    final String METHOD_NAME = "store";

    List<StorageEntity> storageList = null;
    // The accessor is closed automatically, including when find fails.
    try (EntityAccessor<StorageEntity> accessor = rip.getDbCtrl().openAccessor(StorageEntity.class)) {
      // 接続ストレージリスト取得
      storageList = accessor.find("where DKC_TYPE = ?", DkcType.Local);

    } catch (DbException e) {
      String stackTrace = ExceptionUtils.getFullStackTrace(e);
      LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
      logger.put(METHOD_NAME, traceMsg);
      // On a database error nothing is stored and nothing is recorded; getPermission will load
      // storages lazily later.
      return;
    }

    store(storageList);
  }

  /**
   * 権限保持処理を行う。<br>
   * {@link #store(StorageEntity)}に制御を移譲する。
   * <ul>
   * <li>処理中であった場合、この例外を処理する。</li>
   * </ul>
   *
   * @param storageList 接続ストレージリスト
   */
  private void store(List<StorageEntity> storageList) {
    final String METHOD_NAME = "store";

    // A storage that is already being processed only logs a busy error; the loop moves on to the
    // next storage.
    for (StorageEntity storage : storageList) {
      try {
        store(storage);

      } catch (RipProcessBusyException e) {
        String stackTrace = ExceptionUtils.getFullStackTrace(e);
        LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
        logger.put(METHOD_NAME, traceMsg);
      }
    }
  }

  /**
   * 権限保持処理を行う。(非同期）
   *
   * @param storage ストレージ
   * @throws RipProcessBusyException 当ストレージマップに関する処理中の場合
   */
  public void store(StorageEntity storage) throws RipProcessBusyException {
    this.store(storage, false);
  }

  /**
   * 権限保持処理を行う。
   *
   * @param storage ストレージ
   * @param isSync 同期フラグ
   * @throws RipProcessBusyException 当ストレージマップに関する処理中の場合
   */
  public void store(StorageEntity storage, boolean isSync) throws RipProcessBusyException {

    // ストレージへのアクセス情報を取得
    AccessInfo accessInfo = RmiUtils.getBackendAccessInfo(storage, this.rip);
    // With no access info the method returns without a worker and without recording an exception,
    // so getPermission later returns null for this storage.
    if (accessInfo == null) {
      return;
    }

    // ロール関連のAPIが使える対象機種かのチェック
    if (!RmiUtils.canGetRole(storage.getModel().getSeries())) {
      return;
    }

    // Checks and marks the device busy in one synchronized step, so two callers cannot both get a
    // worker.
    PermissionStoreWorker worker = createStoreWorker(storage, accessInfo);
    if (worker == null) {
      // ワーカー生成できなかった場合は、その時点でビジーなので、ここで処理を抜ける。
      LogMsg msg = RipMessage.get().DMN_INITIALIZING_PERMISSION_STORE_PROCESS();
      throw new RipProcessBusyException(msg);
    }

    // In sync mode the call returns only after the worker has stored a map or recorded an
    // exception; in async mode it returns at once.
    if (isSync) {
      // ここで直接実行する。ワーカーは終了時に処理中ストレージのセットからストレージIDを外す。
      worker.run();

    } else {
      // 非同期保持要求。
      // ワーカーは finally で処理中ストレージのセットからストレージIDを外す。
      storeExecutorThreadPool.submit(worker);
    }
  }

  /**
   * ストレージに対する権限を保持する。
   *
   * @param storage 対象ストレージ
   * @param groupPermissionMap 権限マップ
   */
  private synchronized void setPermission(StorageEntity storage, Map<String, AccountInfo> groupPermissionMap) {
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // このメソッドは、try-finallyの後処理の関係でシンクロナイズしているので変更時は注意すること。
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    storagePermissionMap.put(storage.getDevId(), groupPermissionMap);
  }

  /**
   * 権限情報を破棄する。
   *
   * @param storageList 破棄対象のストレージリスト
   */
  public void discard(List<StorageEntity> storageList) {
    for (StorageEntity storage : storageList) {
      discard(storage);
    }
  }

  /**
   * 権限情報を破棄する。
   *
   * @param storage 破棄対象のストレージ
   */
  public synchronized void discard(StorageEntity storage) {
    // Removes only the cached map; a recorded exception and the busy state for the device stay as
    // they are.
    storagePermissionMap.remove(storage.getDevId());
  }

  /**
   * 要求権限を満たすかチェックする。
   *
   * @param userGroup ユーザグループ
   * @param auth 認証情報
   * @return true:権限あり false:権限なし
   * @throws RipProcessBusyException 当ストレージマップに関する処理中の例外
   */
  public boolean checkPermission(UserGroup userGroup, Authentication auth) throws RipProcessBusyException {

    // No cached or loadable permission for the group means the check fails.
    AccountInfo permission = getPermission(auth.getStorage(), userGroup);
    if (permission == null) {
      return false;
    }

    // Cloned so that the in-place and does not change the user's own bitmap.
    BitSet maskedAuthBit = (BitSet) auth.getAccountInfo().getAuthBitmap().clone();
    maskedAuthBit.and(permission.getAuthBitmap()); // 対象ユーザー が権限を保持しているのみ保持

    // True only when the user holds every required bit. Example: required {1,3} and user {1,2,3}
    // gives {1,3}, equal, so true; user {1,2} gives {1}, not equal, so false. An empty required
    // bitmap always passes.
    return (maskedAuthBit.equals(permission.getAuthBitmap()));
  }

  /**
   * 権限を取得する。
   *
   * @param storage 対象ストレージ
   * @param userGroup 対象ユーザーグループ
   * @return 権限情報
   * @throws RipProcessBusyException 当ストレージに関する処理中の例外
   */
  public AccountInfo getPermission(StorageEntity storage, UserGroup userGroup) throws RipProcessBusyException {
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // このメソッドの中の setPermission が呼ばれる時間的前後関係のつじつまのチェックには注意。
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // ストレージのユーザグループ毎の権限Mapを取得
    Map<String, AccountInfo> groupPermissionMap = storagePermissionMap.get(storage.getDevId());
    // Labelled block: break reload leaves the if block and continues with the group lookup below.
    reload:
    if (groupPermissionMap == null) {
      // マップ取得できなかった場合例外がないかチェック

      // 同期制御下で権限取得
      Object lockKey = syncObjectCtrl.getSyncObject(storage.getDevId());
      // Serializes loading of the same device, so concurrent callers run the synchronous load one
      // after another rather than at the same time.
      synchronized (lockKey) {

        // 権限情報更新
        store(storage, true);

        // 権限マップを再取得する。
        groupPermissionMap = storagePermissionMap.get(storage.getDevId());
        if (groupPermissionMap != null) {
          // マップが再取得できたら、当メソッドのこの同期ブロックの外で権限を求めるようにする。
          break reload;
        }

        // 例外の有無を確認
        RmiInvocationException re = storageRmiInvocationExceptionMap.get(storage.getDevId());
        // No map and no recorded exception, as for an unsupported series, is treated as having no
        // permission.
        if (re == null) {
          // 例外がなければ null
          return null;
        }
        // アクセス例外があれば、マップから例外をクリア
        storageRmiInvocationExceptionMap.remove(storage.getDevId());

        // The RMI failure reaches the caller as a busy exception that carries the original
        // message.
        throw new RipProcessBusyException(re.getMsg());
      }
    }

    // Looked up by group name; a group the storage does not know returns null.
    AccountInfo permission = groupPermissionMap.get(userGroup.getGroupName());
    if (permission == null) {
      return null;
    }

    return permission;
  }

  /**
   * リソースを解放する。
   */
  public void close() {

    // ワーカースレッドプールを解放
    if (this.storeExecutorThreadPool != null) {
      // Accepts no new workers; workers that are already running finish, and their finally still
      // clears the busy set.
      storeExecutorThreadPool.shutdown();
    }
  }

  /**
   * 権限保持処理ワーカーを生成する。
   *
   * <ul>
   * <li>今現在ビジーでなく生成可能ならば、ビジーセットを更新してワーカーを返す。</li>
   * <li>今現在ビジーの場合は、null を返す。</li>
   * </ul>
   *
   * @param storage ストレージ
   * @param accessInfo アクセス情報
   * @return ワーカーインスタンス。
   */
  private synchronized PermissionStoreWorker createStoreWorker(StorageEntity storage, AccessInfo accessInfo) {
    PermissionStoreWorker worker = null;

    // The check and the add happen under the same monitor, so the device cannot be marked busy
    // twice.
    if (!busySet.contains(storage.getDevId())) {
      // ビジーセットに対象ストレージＩＤが含まれていないことが証明できたら、ビジーセットに追加して、ワーカー生成。
      busySet.add(storage.getDevId());
      worker = new PermissionStoreWorker(storage, accessInfo);
    }
    return worker;
  }

  /**
   * ストレージに対する権限保持実行ワーカー。<br>
   */
  private class PermissionStoreWorker implements Runnable {

    /**
     * STORAGE
     */
    private StorageEntity storage;

    /**
     * 接続情報
     */
    private AccessInfo accessInfo;

    /**
     * コンストラクタ
     *
     * @param storage ストレージ
     * @param accessInfo 接続情報
     */
    private PermissionStoreWorker(StorageEntity storage, AccessInfo accessInfo) {
      this.storage = storage;
      this.accessInfo = accessInfo;
    }

    /**
     * 実行処理まとめる。<br>
     *
     * <pre>
     * @see java.lang.Runnable#run()
     * </pre>
     */
    @Override
    public void run() {
      // The finally clears the busy mark even if storePermission throws an unchecked exception;
      // without it the device would stay busy and every later store would throw.
      try {
        // 権限取得処理
        storePermission(storage, accessInfo);

      } finally {
        // 処理終了後にビジーセットから対象IDを外す。
        cleanUpAfterWork(storage);
      }
    }

    /**
     * 権限保持処理を行う。
     *
     * <pre>
     * ＭＡｐｐ の有無で処理を分ける。
     * </pre>
     *
     * @param storage ストレージ
     * @param accessInfo 接続情報
     */
    private void storePermission(StorageEntity storage, AccessInfo accessInfo) {

      // MApp models are read through a key-value connection; all others use an interface
      // connection.
      if (storage.getModel().hasMApp()) {
        // ＭＡｐｐ を持つストレージの場合
        storeMAppPermission(storage, accessInfo);

      } else {
        // それ以外の場合
        storeSvpPermission(storage, accessInfo);
      }
    }

    /**
     * (ＭＡｐｐ）ストレージ用
     *
     * @param storage ストレージ
     * @param accessInfo 接続情報
     */
    private void storeMAppPermission(StorageEntity storage, AccessInfo accessInfo) {
      final String METHOD_NAME = "storeMAppPermission";
      RmiApiController rmi = rip.getRmiApiCtrl();

      // ストレージ情報を生成。
      StorageInfo storageInfo = new StorageInfo(storage.getModel(), storage.getSerialNumber());

      // The connection is closed by try-with-resources on both success and failure.
      try (IRmiKeyValueConnection rmiConnection = rmi.openKeyValueConnection(accessInfo, storageInfo);) {

        // ユーザグループ名一覧取得
        RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupNames =
            rmi.invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCreadAllUserGroupNames, RmiUserGroupInfo.class);

        // ユーザグループ情報取得
        RmiUserGroupInfo inputUserGroups = new RmiUserGroupInfo();
        // The group names from the first call become the input of the second call.
        inputUserGroups.setUserGroups(resAllUserGroupNames.getDataModel().getUserGroups());

        RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupInfo = rmi.invoke(rmiConnection,
            RmiKeyValueUserManagementFunction.ACCreadUserGroupInfoEx, new RmiUserGroupInfo[] {inputUserGroups});

        // ロール一覧取得
        RmiKeyValueResponse<RmiAllRoles> resAllRoles =
            rmi.invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCreadAllRoles, RmiAllRoles.class);

        // ユーザグループ情報にロール毎の権限ビットをセットする。
        Map<String, AccountInfo> groupPermissionMap = new HashMap<String, AccountInfo>();
        // Each group's bitmap is the OR of the definitions of its roles, matched by name. Example:
        // roles A and B defined as {0} and {2} give {0,2}. A role with no matching definition adds
        // nothing.
        for (RmiUserGroup userGroup : resAllUserGroupInfo.getDataModel().getUserGroups()) {
          BitSet authBit = new BitSet();
          for (RmiRole role : userGroup.getRoles()) {
            for (RmiRole roleDef : resAllRoles.getDataModel().getRoles()) {
              // userGroupが持っているRole名と同じものを取得して、権限をセットする。
              if (role.getName().equals(roleDef.getName())) {
                authBit.or(roleDef.getAuthBitmap());
                break;
              }
            }
          }

          AccountInfo accountInfo = new AccountInfo(null, null);
          accountInfo.setPermission(authBit, userGroup.getResourceGroupBitmap(), userGroup.isAllResourceGroup());

          groupPermissionMap.put(userGroup.getName(), accountInfo);
        }

        // 権限マップを更新する。
        setPermission(storage, groupPermissionMap);

      } catch (RmiInvocationException e) {
        String stackTrace = ExceptionUtils.getFullStackTrace(e);
        LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
        logger.put(METHOD_NAME, traceMsg);

        Object lockKey = syncObjectCtrl.getSyncObject(storage.getDevId());
        // This is the same per-device lock that getPermission holds during a sync load; the lock
        // is reentrant on that thread, and an async worker waits here until the load finishes.
        synchronized (lockKey) {
          storageRmiInvocationExceptionMap.put(storage.getDevId(), e);
        }
      }
    }

    /**
     * (ＳＶＰ）ストレージ用
     *
     * @param storage ストレージ
     * @param accessInfo 接続情報
     */
    private void storeSvpPermission(StorageEntity storage, AccessInfo accessInfo) {
      final String METHOD_NAME = "storeSvpPermission";
      RmiApiController rmi = rip.getRmiApiCtrl();

      // ストレージ情報を生成。
      StorageInfo storageInfo = new StorageInfo(storage.getModel(), storage.getSerialNumber());

      try (IRmiInterfaceConnection rmiConnection = rmi.openInterfaceConnection(accessInfo, storageInfo);) {

        // ユーザグループ一覧を取得。
        List<RmiInterfaceUserGrpInfo> allUserGroups =
            rmi.invoke(rmiConnection, RmiInterfaceUserMeta.ACCgetUserGrpInfo, RmiInterfaceUserGrpInfo.class);

        Map<String, AccountInfo> groupPermissionMap = new HashMap<String, AccountInfo>();
        // For these models each group's bitmaps come straight from the group info, with no role
        // lookup.
        for (RmiInterfaceUserGrpInfo userGroup : allUserGroups) {
          AccountInfo accountInfo = new AccountInfo(null, null);
          accountInfo.setPermission(userGroup.getAuthBit(), userGroup.getRscGrpBit(), userGroup.isAllRscGrp());
          groupPermissionMap.put(userGroup.getGroupName(), accountInfo);
        }

        // 権限マップを更新する。
        setPermission(storage, groupPermissionMap);

      } catch (RmiInvocationException e) {
        String stackTrace = ExceptionUtils.getFullStackTrace(e);
        LogMsg traceMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
        logger.put(METHOD_NAME, traceMsg);

        Object lockKey = syncObjectCtrl.getSyncObject(storage.getDevId());
        synchronized (lockKey) {
          storageRmiInvocationExceptionMap.put(storage.getDevId(), e);
        }
      }
    }

    /**
     * 権限保持処理が終了した後の後始末を行う。
     *
     * @param storage ストレージ
     */
    private void cleanUpAfterWork(StorageEntity storage) {
      //////////////////////////////////////////////////////////////////////////////////////////////////////////////
      // このメソッドは、try-finallyの後処理の関係でシンクロナイズしているので変更時は注意すること。
      //////////////////////////////////////////////////////////////////////////////////////////////////////////////
      synchronized (StoragePermissionStore.this) {
        busySet.remove(storage.getDevId());
      }
    }
  }
}
