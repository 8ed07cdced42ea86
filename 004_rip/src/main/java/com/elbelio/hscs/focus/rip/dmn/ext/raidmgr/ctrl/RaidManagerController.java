package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.BatchExecutor;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerEnv;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.ChannelManager;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.IRaidManagerRemoteClient;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.ConvertTable;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RaidComToRaidCfgConverter;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.TimeUtil;
import com.elbelio.hscs.focus.rip.fw.db.base.DbException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.cli.CliExecutor;
import com.elbelio.hscs.focus.rip.fw.ext.cli.ICli;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.thread.DaemonThreadFactory;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.SystemUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * <p>
 * HORCM
 * </p>
 */
public class RaidManagerController {

    /** 接続初期化時に最大同時に実行されるスレッド数 */
    private static final int MAX_THREAD_FOR_INIT = 4;

    /** RAIDマネージャ環境 */
    private RaidManagerEnv env;

    /** データベース */
    private DatabaseController db;

    /** RAIDマネージャチャネルマネージャ */
    private ChannelManager channelManager;

    /** インスタンス定期更新スケジューラ */
    private ScheduledExecutorService refreshScheduler;

    /** インスタンス定期更新タスク */
    private InstanceRefresher refresher;

    /**
     * コンストラクタ
     *
     * @param env RAIDマネージャ環境
     * @param db データベース
     */
    public RaidManagerController(RaidManagerEnv env, DatabaseController db) {
        this.env = env;
        this.db = db;
    }

    /**
     * 起動時に呼ばれ、horcmを停止します。
     *
     * @param client RESTクライアント
     * @throws RipException RIPエラー
     */
    public void init(IRaidManagerRemoteClient client) throws RipException {
        // The context carries env, db and client to every shutdown task and to the channel manager
        // built below, so converters registered on it here reach both.
        RaidManagerContext context = new RaidManagerContext(env, db, client);
        // CCIがインストールされていれば、各ベンダの変換器を登録
        if (new File(env.getExeDir(), "raidcom").isFile()) {
            // One table is loaded and shared by the converters of all vendors; when no raidcom
            // file sits in the executable directory, no converter is registered.
            ConvertTable table = ConvertTable.load();
            for (VendorType vendorType : VendorType.values()) {
                context.setConverter(vendorType, new RaidComToRaidCfgConverter(table));
            }
        }

        BatchExecutor thread = new BatchExecutor();
        // horcm停止処理の登録
        for (int id = env.getHorcmInstIdBegin(); id <= env.getHorcmInstIdEnd(); id++) {
            thread.addTask(new TerminateTask(context, id));
        }
        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
        // Runs the queued shutdowns with at most MAX_THREAD_FOR_INIT (4) of them at a time.
        thread.invoke(MAX_THREAD_FOR_INIT, msg);

        // チャネルマネージャを生成
        channelManager = new ChannelManager(context);

        // 定期更新スケジューラを生成
        refreshScheduler = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());

        // インスタンス定期更新
        refresher = new InstanceRefresher();

        // Both delays are in minutes, the unit passed to scheduleAtFixedRate below.
        long initialDelay = TimeUtil.getRoutineInitialDelay(context.getEnv().getRefreshingTime(), true);
        // 1440 minutes is one day, so the first refresh comes a day after the next routine time
        // instead of at it.
        initialDelay += 1440L;

        // The period setting is turned into minutes as a long, e.g. 24 gives 1440. A run that
        // threw would cancel all later runs of a fixed-rate schedule, so the refresher catches
        // Throwable.
        refreshScheduler.scheduleAtFixedRate(refresher, initialDelay, context.getEnv().getRefreshingPeriod() * 60L, TimeUnit.MINUTES);
    }

    /**
     * 未作成のインスタンスを再作成します。
     *
     * @throws RipException RIPエラー
     */
    public void pool() throws RipException {
        // This and the other delegating methods need init to have run first; until then
        // channelManager is null.
        channelManager.pool();
    }

    /**
     * インスタンスの通信モードを変更します。
     *
     * @param storage ストレージ
     * @throws RipException RIPエラー
     */
    public void changeInstanceCommunicationMode(StorageEntity storage) throws RipException {
        channelManager.changeInstanceCommunicationMode(storage);
    }

    /**
     * インスタンスのキャッシュを取得
     *
     * @return インスタンスキャッシュ
     */
    public Map<Long, List<RaidManagerInstance>> getInstancePool() {
        return channelManager.getInstancePool();
    }

    /**
     * <p>
     * horcm停止処理
     * </p>
     */
    private static class TerminateTask implements BatchExecutor.ITask {

        /** RAIDマネージャコンテキスト */
        private RaidManagerContext context;

        /** インスタンスID */
        private int instanceId;

        /**
         * コンストラクタ
         *
         * @param context RAIDマネージャコンテキスト
         * @param instanceId インスタンスID
         */
        public TerminateTask(RaidManagerContext context, int instanceId) {
            this.context = context;
            this.instanceId = instanceId;
        }

        @Override
        public void execute() throws ProcessInvocationException {
            final int id = instanceId;

            final RaidManagerEnv env = context.getEnv();

            HorcmConfigType type = context.readHorcmConfigType(id);

            // Instances whose configuration is not of the self type are left running and their
            // configuration is kept.
            if (!type.isSelf()) {
                return;
            }

            String commandName;
            // Every OS other than Linux gets the .exe variant.
            if (SystemUtils.IS_OS_LINUX) {
                commandName = "horcmshutdown.sh";
            } else {
                commandName = "horcmshutdown.exe";
            }
            final String cmd = new File(env.getExeDir(), commandName).getAbsolutePath();

            CliExecutor.execute(new ICli() {
                @Override
                public String getEncoding() {
                    return env.getExeEncoding();
                }

                @Override
                public File getDir() {
                    return env.getExeDir();
                }

                @Override
                public List<String> getCommandLines() {
                    // 停止コマンドを実行
                    return Arrays.asList(cmd, Integer.toString(id));
                }

                @Override
                public Map<String, String> getAdditionalEnvs() {
                    // No additional environment variables are supplied.
                    return null;
                }

                @Override
                public int getTimeout() {
                    return env.getExecMaxTime();
                }
            });

            // Reached only when the shutdown command returned without throwing; if it fails, the
            // configuration stays.
            context.deleteHorcmConfig(id);
        }
    }

    /**
     * リモートペアインスタンスを生成します。
     *
     * @param def リモートペアインスタンス定義
     * @param remotePort 相手ペアポート番号
     * @param remoteRestIpAdress 相手REST IPアドレス
     * @param isCipherMode 暗号通信有無
     * @return 自ペアポート番号
     * @throws RipException RIPエラー
     */
    public int createSelfInstanceForRemoteServer(RemotePairInstanceDef def,
        int remotePort, String remoteRestIpAdress, boolean isCipherMode) throws RipException {
        return channelManager.getRemotePairInstanceController().createSelfInstanceForRemoteServer(def, remotePort, remoteRestIpAdress, isCipherMode);
    }

    /**
     * ペアインスタンスを削除します。
     *
     * @param def リモートペアインスタンス定義
     * @param selfPort 自ペアポート番号
     * @throws ProcessInvocationException CLI実行例外
     */
    public void destorySelfInstanceForRemoteServer(RemotePairInstanceDef def, int selfPort) throws ProcessInvocationException {
        channelManager.getRemotePairInstanceController().destorySelfInstanceForRemoteServer(def, selfPort);
    }

    /**
     * ローカルペア用チャネルを開きます。
     *
     * @param def インスタンス定義
     * @param auth ストレージの認証情報
     * @return チャネル
     * @throws RipException RIPエラー
     */
    public LocalPairChannel openLocalPairChannel(LocalPairInstanceDef def, Authentication auth) throws RipException {
        // A cipher channel is chosen only for a storage with cipher mode, proxy path and the
        // HCS_REST product; every other case opens a plain channel.
        if (isCipherChannel(auth)) {
            return channelManager.openLocalPairChannelCipher(def, auth);
        } else {
            return channelManager.openLocalPairChannel(def, auth);
        }
    }

    /**
     * リモートペア用チャネルを開きます
     *
     * @param def インスタンス定義
     * @param selfAuth ストレージの認証情報
     * @param remoteCredit 相手リソースグループの認証情報
     * @param remoteRestIpAdress あて先のRESTのIPアドレス
     * @param isCipherMode ペア間暗号漏洩対策有効の場合true／無効の場合false
     * @return チャネル
     * @throws RipException RIPエラー
     */
    public RemotePairChannel openRemotePairChannel(RemotePairInstanceDef def, Authentication selfAuth,
        Credential remoteCredit, String remoteRestIpAdress, boolean isCipherMode) throws RipException {
        // The cipher path does not receive remoteRestIpAdress or isCipherMode; only the plain path
        // uses them.
        if (isCipherChannel(selfAuth)) {
            return channelManager.openRemotePairChannelCipher(def, selfAuth, remoteCredit);
        } else {
            return channelManager.openRemotePairChannel(def, selfAuth, remoteCredit, remoteRestIpAdress, isCipherMode);
        }
    }

    /**
     * Opens a general channel to the storage without a user.
     *
     * @param storage the storage
     * @return the channel
     * @throws RipException RIPエラー
     */
    public IChannel openGeneralChannel(StorageEntity storage) throws RipException {
        // Without a user: for the anonymous RAID Manager login and the logout of a storage.
        return openGeneralChannel(new Authentication(-1L, storage, "", ""));
    }

    /**
     * 汎用チャネルを開きます。
     *
     * @param auth ストレージの認証情報
     * @return チャネル
     * @throws RipException RIPエラー
     */
    public IChannel openGeneralChannel(Authentication auth) throws RipException {
        if (isCipherChannel(auth)) {
            return channelManager.openGeneralChannelCipher(auth);
        } else {
            return channelManager.openGeneralChannel(auth);
        }
    }

    /**
     * VDKCに対する汎用チャネルを開きます。
     *
     * @param vdkcSerialNumber 接続先VDKCのシリアル番号
     * @param auth ストレージの認証情報(VDKCのものではない)
     * @param virtualStorageTypeId 仮想ストレージプラットフォーム種別
     * @return チャネル
     * @throws RipException RIPエラー
     */
    public IChannel openVdkcGeneralChannel(int vdkcSerialNumber, Authentication auth, String virtualStorageTypeId) throws RipException {
        // virtualStorageTypeId reaches only the cipher path.
        if (isCipherChannel(auth)) {
            return channelManager.openVdkcChannelCipher(vdkcSerialNumber, auth, virtualStorageTypeId);
        } else {
            return channelManager.openVdkcChannel(vdkcSerialNumber, auth);
        }
    }

    /**
     * チャネルを開きます。
     *
     * VDKC時は該当VDKCに対するチャネルを取得できます。
     *
     * @param vdkcSerialNumber 仮想ストレージシリアル番号null時は物理ストレージに対するチャネル取得となります
     * @param auth ストレージの認証情報
     * @param virtualStorageTypeId 仮想ストレージプラットフォーム種別
     * @return チャネル
     * @throws RipException RIPエラー
     */
    public IChannel openGeneralChannel(Integer vdkcSerialNumber, Authentication auth, String virtualStorageTypeId) throws RipException {
        // null selects the physical storage; any other value is unboxed and used as the VDKC
        // serial number.
        if (vdkcSerialNumber == null) {
            return openGeneralChannel(auth);
        } else {
            return openVdkcGeneralChannel(vdkcSerialNumber, auth, virtualStorageTypeId);
        }
    }

    /**
     * 終了します。
     *
     * @throws ProcessInvocationException CLI実行例外
     */
    public void close() throws ProcessInvocationException {
        channelManager.close();
    }

    /**
     * ストレージが所有するインスタンスを起動します。
     *
     * @param storage ストレージ
     * @throws RipException RIPエラー
     */
    public void startInstances(StorageEntity storage) throws RipException {
        channelManager.startInstances(storage);
    }

    /**
     * ストレージが所有するインスタンスを停止します。
     *
     * @param storage ストレージ
     * @throws RipException RIPエラー
     */
    public void stopInstances(StorageEntity storage) throws RipException {
        channelManager.stopInstances(storage);
    }

    /**
     * Reserves the general, local pair and VDKC instances of the storage: they are no longer
     * current (e.g. after the master CTL changed) and are restarted or stopped once not in use.
     *
     * @param storage ストレージ
     * @throws RipException RIPエラー
     */
    public void reserveInstances(StorageEntity storage) throws RipException {
        channelManager.reserveInstances(storage);
    }

    /**
     * Restarts the reserved general instances of the storage that are not in use.
     *
     * @param storage ストレージ
     * @throws RipException RIPエラー
     */
    public void restartReservedGeneralInstances(StorageEntity storage) throws RipException {
        channelManager.restartReservedGeneralInstances(storage);
    }

    /**
     * Stops the reserved local pair instances of the storage that are not in use.
     *
     * @param storage ストレージ
     * @throws RipException RIPエラー
     */
    public void stopReservedLocalPairInstances(StorageEntity storage) throws RipException {
        channelManager.stopReservedLocalPairInstances(storage);
    }

    /**
     * Stops the reserved VDKC instances of the storage that are not in use.
     *
     * @param storage ストレージ
     * @throws RipException RIPエラー
     */
    public void stopReservedVdkcInstances(StorageEntity storage) throws RipException {
        channelManager.stopReservedVdkcInstances(storage);
    }

    /**
     * @param storage ストレージ
     * @return true if a reserved general instance of the storage is left
     */
    public boolean existsReservedGeneralInstance(StorageEntity storage) {
        return channelManager.existsReservedGeneralInstance(storage);
    }

    /**
     * @param storage ストレージ
     * @return true if a reserved local pair instance of the storage is left
     */
    public boolean existsReservedLocalPairInstance(StorageEntity storage) {
        return channelManager.existsReservedLocalPairInstance(storage);
    }

    /**
     * @param storage ストレージ
     * @return true if a reserved VDKC instance of the storage is left
     */
    public boolean existsReservedVdkcInstance(StorageEntity storage) {
        return channelManager.existsReservedVdkcInstance(storage);
    }

    /**
     * <p>
     * インスタンス定期更新タスク
     * </p>
     */
    private class InstanceRefresher implements Runnable {

        /** ロガー */
        private ICommonLogger loggerInstanceRefresher = CommonLoggerFactory.getLogger(InstanceRefresher.class);

        @Override
        public void run() {

            final String METHOD_NAME = "run";

            // The accessor is closed on every exit, including exceptions.
            try (EntityAccessor<StorageEntity> ea = db.openAccessor(StorageEntity.class)) {
                // storage一覧を取得
                List<StorageEntity> entityAll = ea.find();

                // Refreshes against every stored storage, with an empty list when none is stored.
                channelManager.refreshInstances(entityAll);
            } catch (DbException e) {
                // Database failures log only their message, without a stack trace.
                loggerInstanceRefresher.put(METHOD_NAME, e.getMsg());
            } catch (Throwable t) {
                // Catching Throwable keeps the fixed-rate schedule alive; the full trace is logged
                // before the generic message.
                String stackTrace = ExceptionUtils.getFullStackTrace(t);
                LogMsg stcTrcMsg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                loggerInstanceRefresher.put(METHOD_NAME, stcTrcMsg);

                LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                loggerInstanceRefresher.put(METHOD_NAME, msg);
            } finally {
                // The method end is logged whatever the outcome.
                loggerInstanceRefresher.endMethod(METHOD_NAME);
            }
        }
    }

    /**
     * 暗号通信かどうかを判断します。
     *
     * @param auth 認証情報
     * @return true：暗号通信の可能性有り false：暗号通信の可能性ナシ
     */
    private boolean isCipherChannel(Authentication auth) {
        // The constants are the receivers of equals, so a null cipher mode or path yields false
        // instead of throwing; all three conditions must hold.
        if (CipherMode.CIPHER.getDisplayName().equals(auth.getStorage().getCipherMode())
            && CipherPath.PROXY.getDisplayName().equals(auth.getStorage().getCipherPath())
            && CommonEnvironmentHolder.getInstance().getEnv().getProductType() == ProductType.HCS_REST) {
            return true;
        }
        return false;
    }

}
