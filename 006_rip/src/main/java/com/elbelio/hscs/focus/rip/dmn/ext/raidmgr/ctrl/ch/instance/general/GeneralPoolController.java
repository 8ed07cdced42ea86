/*
 * Owns the general instance pool and keeps the number of RAID Manager instances per storage at or
 * below a limit read from the environment. initializeGeneralInstances or setInitialized must run
 * before use. The test, start, stop, pool and instance lookup methods, except getInstanceList,
 * call isReady, which rejects them before initialization and once finalizeGeneralInstances has
 * begun. Instances are started in parallel by BatchExecutor running GeneralInstanceStarterTask
 * objects. They are stopped one at a time through InstanceStopper, and each stop through
 * stopInstance also removes the instance from the pool. The all-restart flag holds the outcome of
 * the latest license-update stop pass.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.general;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.BatchExecutor;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.InstanceParticularConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.base.InstanceStopper;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.enums.GeneralInstanceCategory;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 一般インスタンスプール制御担当
 */
public class GeneralPoolController {
    // 並列処理の多重度
    private static final int MAX_THREAD_FOR_INIT = 16;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GeneralPoolController.class);

    /** インスタンスプール */
    private GeneralInstancePool instancePool;

    /** コンテキスト */
    private RaidManagerContext context;

    /** ストレージごとの最大インスタンス数 */
    private int maxNumberInstance;

    /** インスタンスの固有構成情報 */
    private InstanceParticularConf instanceConf;

    /** プール初期化完了フラグ */
    private boolean isInitialized = false;

    /** プール終了フラグ */
    private boolean isStartFinalize = false;

    /** 全RAID Managerインスタンス再起動成功フラグ */
    private boolean isSucceededAllRestart = true;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param instanceConf
     *            インスタンスの固有構成情報
     */
    public GeneralPoolController(RaidManagerContext context, InstanceParticularConf instanceConf) {
        // The per-storage limit is read once here, and the pool created here is the only one this
        // controller ever uses.
        this.context = context;
        this.instanceConf = instanceConf;
        // ストレージごとの最大インスタンス数をセット
        this.maxNumberInstance = context.getEnv().getInstancePerInternalDkc();
        // インスタンスプール生成
        this.instancePool = new GeneralInstancePool(context);
    }

    /**
     * 全RAID Managerインスタンス再起動成功フラグを取得する
     * 
     * @return 全RAID Managerインスタンス再起動成功フラグ
     */
    public boolean isSucceededAllRestart() {
        return isSucceededAllRestart;
    }

    /**
     * 全RAID Managerインスタンス再起動成功フラグを設定する
     * 
     * @param isSucceededAllRestart
     *            全RAID Managerインスタンス再起動成功フラグ
     */
    public void setSucceededAllRestart(boolean isSucceededAllRestart) {
        this.isSucceededAllRestart = isSucceededAllRestart;
    }

    /**
     * 一般インスタンスの初期化
     * 
     * @param storageList
     *            インスタンス起動対象ストレージ一覧
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    public synchronized void initializeGeneralInstances(List<StorageEntity> storageList) throws RipException {

        final String METHOD_NAME = "initializeGeneralInstances";
        
        try {
            GeneralInstanceStarterTask generalInstanceStarterTask = null;
            // Tasks are added in rounds, one per storage per round, so a limit of 2 with 3
            // storages gives 6 tasks, which are then run with a thread count of 16.
            BatchExecutor exec = new BatchExecutor();
            // インスタンス起動タスク生成
            for (int i = 0; i < maxNumberInstance; i++) {
                for (StorageEntity storage : storageList) {
                    generalInstanceStarterTask 
                        = new GeneralInstanceStarterTask(context, instanceConf, instancePool, storage);
                    exec.addTask(generalInstanceStarterTask);
                }
            }

            // タスク起動、完了待ち
            List<Throwable> throwableList = exec.start(MAX_THREAD_FOR_INIT);
            // 全起動失敗の判定は行わない。失敗はログに出力する。
            for (Throwable throwable : throwableList) {
                // Failures are only traced; the method does not throw for them, even when every
                // task failed.
                String stackTrace = ExceptionUtils.getStackTrace(throwable);
                logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
            }
        } 
        finally {
            // Set in finally so the controller becomes ready even if task creation or execution
            // throws; storages left short can be topped up later, since getGeneralInstance calls
            // startGeneralInstances.
            isInitialized = true;
        }
    }

    /**
     * プール初期化完了フラグ変更
     */
    public void setInitialized() {
        // Lets isReady pass without starting any instance.
        isInitialized = true;
    }

    /**
     * RAID Managerインスタンス起動テスト
     * 
     * @param storage
     *            ストレージ情報
     * @throws RipException
     *             RAID Managerインスタンス起動に失敗した場合
     */
    public void testGeneralInstance(StorageEntity storage) throws RipException {

        // Throws before touching the pool when not initialized or already finalizing.
        isReady();

        // ---------- プール上限に達している場合、1つ分の空きを作るようにインスタンスを停止する
        List<RaidManagerInstance> instanceList = instancePool.getInstanceList(storage.getUk());

        // When the storage has pooled instances, stopGeneralInstance is asked to free one slot. It
        // does nothing unless the Normal list has reached the limit, and it throws if too few idle
        // running instances can be stopped.
        if (instanceList != null && instanceList.size() <= maxNumberInstance) {
            stopGeneralInstance(storage.getUk());
        }

        // ---------- 1つテスト用起動(起動に失敗した場合は例外で終了する)
        GeneralInstanceStarter generalInstanceStarter 
            = new GeneralInstanceStarter(context, instanceConf, instancePool, storage);
        // The test start goes through the same reserve-and-pool path as regular starts, so a
        // failure propagates with its ID and port already released.
        RaidManagerInstance instance = generalInstanceStarter.execute();

        // ---------- テスト用インスタンスを停止
        stopInstance(storage.getUk(), instance);

        // Reaching here means the test instance started and was stopped and removed again; a slot
        // freed above is not refilled here.
        return;
    }
    
    /**
     * 一般インスタンス起動
     * 
     * @param storage
     *            ストレージ情報
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    public void startGeneralInstances(StorageEntity storage) throws RipException {

        final String METHOD_NAME = "startGeneralInstances";
        
        isReady();

        // Stoppingは次の起動で終了させる。
        List<RaidManagerInstance> instanceList = instancePool.getInstanceList(storage.getUk());

        // The list may be null when the storage has no entry in the pool.
        if (instanceList != null) {
            // Instances left in Stopping are stopped and removed first, so they do not count
            // toward the limit computed below.
            for (RaidManagerInstance instance : instanceList) {
                if (instance.getStatus() == RaidManagerInstance.InstanceStatus.Stopping) {
                    stopInstance(storage.getUk(), instance);
                }
            }
        }

        // ---------- すでにMAX本数起動されている場合、何もしない。
        int number = maxNumberInstance;
        // Re-read because stopInstance removed entries. When the list is null, no instance was
        // started yet, so all of them are started.
        instanceList = instancePool.getInstanceList(storage.getUk());
        if (instanceList != null) {
            // For example, a limit of 4 with 3 pooled instances starts 1 more, while 4 or more
            // pooled returns without starting anything.
            number = maxNumberInstance - instanceList.size();
            if (number <= 0) {
                return;
            }
        }

        // ---------- MAX本数に足りない分を起動する

        GeneralInstanceStarterTask generalInstanceStarterTask = null;
        BatchExecutor exec = new BatchExecutor();
        // インスタンス起動タスク生成
        for (int i = 0; i < number; i++) {
            generalInstanceStarterTask 
                = new GeneralInstanceStarterTask(context, instanceConf, instancePool, storage);
            exec.addTask(generalInstanceStarterTask);
        }

        // タスク起動、完了待ち
        List<Throwable> throwableList = exec.start(MAX_THREAD_FOR_INIT);
        // 個別起動失敗は許容するが、全起動失敗のときは例外にする。
        for (Throwable throwable : throwableList) {
            String stackTrace = ExceptionUtils.getStackTrace(throwable);
            logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
        }

        // Throws only when every task failed. With number 3, two failures are logged and
        // tolerated, but three failures raise an unexpected-error RipException.
        if (number <= throwableList.size()) {
            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
            throw new RipException(msg);
        }
    }

    /**
     * 一般インスタンス停止
     * 
     * @param storageUk
     *            ストレージUK
     * @param unUsedOnly
     *            未使用のインスタンスのみを対象とするか否か
     * @return プール内に残ったインスタンスのリストのサイズ
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    public int stopGeneralInstances(long storageUk, boolean unUsedOnly) throws RipException {

        isReady();

        List<RaidManagerInstance> instanceList = instancePool.getInstanceList(storageUk);
        for (RaidManagerInstance instance : instanceList) {
            // With unUsedOnly false every pooled instance is stopped whatever its state. Otherwise
            // only Stopping instances and running instances not in use are stopped.
            if (!unUsedOnly) {
                stopInstance(storageUk, instance);
            } else {
                if (instance.getStatus() == RaidManagerInstance.InstanceStatus.Stopping) {
                    stopInstance(storageUk, instance);
                } else if (instance.isRunning() && !instance.isUsed()) {
                    stopInstance(storageUk, instance);
                }
            }
        }

        // The size is read again from the pool because stopInstance removed the stopped entries.
        instanceList = instancePool.getInstanceList(storageUk);
        return instanceList.size();
    }

    /**
     * 一般インスタンス停止(ライセンス更新用)
     * @param storageUk ストレージUK
     * @param needsRestartAll 全インスタンスの強制停止の要否
     * @return 一般インスタンス停止結果
     */
    public boolean stopInstancesForLicenseUpdate(long storageUk, boolean needsRestartAll) {
        final String method = "stopInstancesForLicenseUpdate";

        try {
            // GeneralInstanceを取得する
            List<RaidManagerInstance> instanceList = instancePool.getInstanceList(storageUk);
            // The list is fetched before the readiness check; a not-ready state throws here and,
            // like any other failure, is caught below and gives a false result.
            isReady();
            
            if (needsRestartAll) {
                // 全インスタンス再起動の場合全インスタンスの再起動要否フラグをTrueに変更する
                for (RaidManagerInstance instance : instanceList) {
                    // Flagging every instance lets the loop below stop all running idle ones;
                    // without needsRestartAll only instances already flagged are stopped.
                    instance.setNeedsRestart(true);
                }
            }

            // GeneralInstanceを停止する
            for (RaidManagerInstance instance : instanceList) {
                // Stopping is checked first, so such instances are stopped regardless of their use
                // or restart flag.
                if (instance.getStatus() == RaidManagerInstance.InstanceStatus.Stopping) {
                    // Stoppingの場合無条件で停止する
                    stopInstance(storageUk, instance);
                } else if (instance.isRunning() && !instance.isUsed() && instance.needsRestart()) {
                    // 起動状態かつ未使用で再起動が必要なインスタンスを停止する
                    stopInstance(storageUk, instance);
                }
            }
            
            // Success is judged from the instances left unstopped. For example, one instance still
            // in use keeps the list non-empty, makes the result false and has its instance ID
            // logged.
            instanceList = instancePool.getUnstoppedInstanceList(storageUk);
            if (instanceList.size() == 0) {
                // 1件もインスタンスが残っていない場合は成功とする。
                setSucceededAllRestart(true);
            } else {
                // 1件でも残った場合は失敗とする。
                setSucceededAllRestart(false);
                // 残ったインスタンスのIDをログに出す。
                StringBuilder builder = new StringBuilder();
                for (RaidManagerInstance instance : instanceList) {
                    builder.append(Integer.toString(instance.getConfig().getInstanceId()) + " ");
                }
                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_WARN("Could not stop instances. Instance ID = " + builder.toString());
                logger.put(method, msg);
            }
        } catch (Throwable e) {
            // Any Throwable, including the not-ready exception, is traced and turned into a false
            // result instead of propagating.
            String stackTrace = ExceptionUtils.getStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(method, msg);
            setSucceededAllRestart(false);
        }
        // The result is also kept in the flag, so isSucceededAllRestart reports the outcome of the
        // latest pass.
        return isSucceededAllRestart;
    }

    /**
     * 一般インスタンス終了
     * 
     * @throws ProcessInvocationException
     *             本メソッドの実行に失敗した場合
     */
    public synchronized void finalizeGeneralInstances() throws ProcessInvocationException {

        final String METHOD_NAME = "finalizeGeneralInstances";
        
        // The flag is set before stopping anything, so isReady rejects new start, stop and lookup
        // calls while the pool is torn down.
        isStartFinalize = true;

        InstanceStopper instanceStopper = new InstanceStopper(this.context);
        // プールに含まれる全インスタンスを停止する
        List<Throwable> failed = new ArrayList<Throwable>();
        // Each instance is stopped independently so one failure does not skip the rest; unlike
        // stopInstance, nothing is removed from the pool here.
        for (RaidManagerInstance instance : instancePool.getAllStorageInstanceList()) {
            try {
                instanceStopper.execute(instance);
            } catch (Throwable t) {
                failed.add(t);
            }
        }
        // All collected failures are attached to one ProcessInvocationException after every
        // instance has been attempted.
        if (!failed.isEmpty()) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
            logger.put(METHOD_NAME, trcMsg);
            
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new ProcessInvocationException(msg, null, failed);
        }
    }

    /**
     * インスタンスプールを取得する<br>
     * なお、ディープコピーは行わない。
     * 
     * @return インスタンスプール
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    public Map<Long, List<RaidManagerInstance>> getGeneralInstancePool() throws RipException {
        isReady();
        return this.instancePool.getInstancePool();
    }

    /**
     * インスタンスを取得
     * 
     * @param storage
     *            ストレージ情報
     * @param category
     *            取得対象
     * @return 取得対象のインスタンス
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    public RaidManagerInstance getGeneralInstance(StorageEntity storage, GeneralInstanceCategory category) throws RipException {
        
        final String METHOD_NAME = "getGeneralInstance";

	    isReady();

	    try {
            // First tops the storage up to the limit. A start failure is only traced, so the
            // lookup can still return an instance that is already pooled.
            startGeneralInstances(storage);
        } 
	    catch (RipException ripException) {
            String stackTrace = ExceptionUtils.getStackTrace(ripException);
	        logger.put(METHOD_NAME, RipMessage.get().TRACE_EXCEPTION(stackTrace));
        }

	    // Gives null when no running, unused instance of the category exists, including after a
	    // failed top-up.
	    return getInstance(storage.getUk(), category);
	}

    /**
     * インスタンス取得
     * 
     * @param storageUk
     *            ストレージuk
     * @return instanceList
     *            インスタンスリスト
     */
    public List<RaidManagerInstance> getInstanceList(long storageUk) {
        
        // Unlike the other lookups this does not call isReady, so it also works before
        // initialization and after finalization has started.
        return instancePool.getInstanceList(storageUk);
    }


    /**
     * インスタンスを取得する<br>
     * 指定カテゴリのインスタンス一覧からインスタンスを取得する。
     * 指定カテゴリのインスタンスが存在しなければnullが返る
     * 
     * @param storageUk
     *            ストレージUK
     * @param category
     *            インスタンスのカテゴリ
     * @return オペレーションが実行されていない動作中のインスタンス。存在しない場合はnull。
     */
    private RaidManagerInstance getInstance(long storageUk, GeneralInstanceCategory category) {

        List<RaidManagerInstance> instanceList = instancePool.getInstanceList(storageUk, category);

        // The first running instance not in use is returned; it is not marked as used here.
        for (RaidManagerInstance instance : instanceList) {
            if (instance.isRunning() && !instance.isUsed()) {
                return instance;
            }
        }

        return null;
    }

    /**
     * 対象インスタンスを停止
     * 
     * @param storageUk
     *            ストレージUK
     * @param instance
     *            インスタンス情報
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    private void stopInstance(long storageUk, RaidManagerInstance instance) throws RipException {
        
        // Removal runs in finally, so an instance whose stop threw is still dropped from the pool;
        // InstanceStopper has already released its port and ID either way.
        try {
            InstanceStopper instanceStopper = new InstanceStopper(this.context);
            instanceStopper.execute(instance);
        } finally {
            instancePool.removeInstance(storageUk, instance);
        }
    }

    /**
     * 指定ストレージについて、1つ分の空きができるまで一般インスタンスをプール内から取り除く<br>
     * MAX本数に満たない場合、何もしない。
     * 
     * @param storageUk
     *            ストレージUK
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    private void stopGeneralInstance(long storageUk) throws RipException {

        List<RaidManagerInstance> instanceList = instancePool.getInstanceList(storageUk, GeneralInstanceCategory.Normal);
        if (instanceList == null)
            return;
        if (instanceList.size() < maxNumberInstance) {
            return;
        }

        // Stops enough instances to leave one slot free below the limit. With a limit of 4 and 5
        // Normal instances, number is 5 - 3 = 2; with exactly 4 it is 1.
        int number = instanceList.size() - (maxNumberInstance - 1);
        int count = 0;
        for (RaidManagerInstance instance : instanceList) {
            if (number <= count) {
                break;
            }

            // Busy or non-running instances are skipped, so fewer than number may end up stopped.
            if (instance.isRunning() && !instance.isUsed()) {
                stopInstance(storageUk, instance);
                count++;
            }
        }

        // If too few idle instances could be stopped, no slot is free and a server-busy error is
        // raised; instances already stopped stay removed.
        if (number > count) {
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new RipException(msg);
        }

        return;
    }

    /**
     * 動作可能か(インスタンス生成を行う処理の実行者が動作可能か)
     * 
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    private void isReady() throws RipException {

        // 初期化済みかつ終了処理開始前の場合のみ動作可能とする
        if (isInitialized && !isStartFinalize) {
            // Returns nothing. Readiness is reported by throwing a server-busy RipException before
            // initialization or once finalization has started.
            return;
        }

        LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
        throw new RipException(msg);
    }
}
