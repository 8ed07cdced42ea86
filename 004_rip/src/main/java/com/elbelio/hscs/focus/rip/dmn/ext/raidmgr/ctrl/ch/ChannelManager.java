/*
 * Hands out RAID manager channels for a storage, keyed by the storage's uk, and caps how many run
 * on one storage at once. Each pooled open method takes the storage's ChannelInfo from
 * channelTable and raises its waiting counter. Then, holding that ChannelInfo's lock, it asks one
 * of four instance controllers for a free instance while the assigned counter is under
 * channelPerDkc, polling every 100 ms until channelWaitTime passes and then failing with a busy
 * error. The cipher open methods skip the pool: they ask the storage's SVP over REST for instance
 * numbers and wrap them in RaidManagerInstanceCipher objects with a fresh, unshared ChannelInfo.
 * Start, stop, reserve, restart and cache-clearing take the same per-storage lock, so they never
 * interleave with a pooled hand-out for that storage, and close shuts all controllers down
 * together.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerUtil;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstanceCipher;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.ObjectRestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RemotePairChannelInfoMap;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClient;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.RestClientResult;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.header.IRestClientHeaderFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.header.RestClientHeaderFactory;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRemoteRestInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestRequest;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.objectid.RestRemoteRestInstanceObjectIdModel;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.query.RestRemoteRestInstanceQuery;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.CloseUtil;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CHを管理するクラス。
 */
public class ChannelManager implements AutoCloseable {

    /**
     * raidコンテキスト。
     */
    private RaidManagerContext context;

    /**
     * 通常Instanceを操作するコントローラです。
     */
    private GeneralInstanceController generalInstanceController;

    /**
     * VDKCのInstanceを操作するコントローラです。
     */
    private VdkcInstanceController vdkcInstanceController;

    /**
     * LocalペアのInstanceを操作するコントローラです。
     */
    private LocalPairInstanceController localPairInstanceController;

    /**
     * RemoteペアのInstanceを操作するコントローラです。
     */
    private RemotePairInstanceController remotePairInstanceController;

    /**
     * キーをストレージのukとするチャネル管理情報のテーブルです。
     */
    private Map<Long, ChannelInfo> channelTable;

    /**
     * ストレージ一台に対して最大幾つの同時処理要求まで受け付けるか
     */
    private int channelPerDkc;

    /**
     * ch取得リトライの時間（sec）
     */
    private int channelWaitTime;

    /**
     * ロガー。
     */
    private static ICommonLogger logger = CommonLoggerFactory.
            getLogger(ChannelManager.class);

    /**
     * コンストラクタ。
     * <br>
     *
     * @param context コンテキスト
     * @throws RipException 致命的な矛盾があることを示す例外。
     */
    public ChannelManager(RaidManagerContext context) throws RipException {

        // The context is kept for the getter and for the cipher paths, which pass it to each
        // RaidManagerInstanceCipher and, for remote pairs, to a newly built
        // RemotePairInstanceController.
        this.context = context;
        // All four controllers are built from the same context and live as long as this manager;
        // close() closes them together.
        generalInstanceController = new GeneralInstanceController(context);
        vdkcInstanceController = new VdkcInstanceController(context);
        localPairInstanceController =
                new LocalPairInstanceController(context);
        remotePairInstanceController =
                new RemotePairInstanceController(context);
        // Insertion-ordered table of per-storage ChannelInfo, filled lazily by getChannelInfo;
        // nothing in this class removes an entry, so a storage keeps the same ChannelInfo, and
        // with it the same lock object, for the manager's lifetime.
        channelTable = new LinkedHashMap<Long, ChannelInfo>();

        // Read once here, so a later change in the environment does not reach this manager; it is
        // the upper bound the assigned counter is checked against in each pooled open method.
        this.channelPerDkc = context.getEnv().getChannelPerDkc();
        // Seconds, multiplied by 1000 in each pooled open method; for example 30 gives a deadline
        // 30 000 ms after the call starts.
        this.channelWaitTime = context.getEnv().getChannelWaitTime();
    }

    /**
     * Contextを返します。
     * <br>
     *
     * @return Context
     */
    RaidManagerContext getContext() {

        return context;
    }

    /**
     * 通常コントローラを返します。
     * <br>
     *
     * @return GeneralInstanceController
     */
    GeneralInstanceController getGeneralInstanceController() {

        return generalInstanceController;
    }

    /**
     * VDKCコントローラを返します。
     * <br>
     *
     * @return VdkcInstanceController
     */
    VdkcInstanceController getVdkcInstanceController() {

        return vdkcInstanceController;
    }

    /**
     * LocalペアコントローラのInstanceを返します。
     * <br>
     *
     * @return LocalPairInstanceController
     */
    LocalPairInstanceController getLocalPairInstanceController() {

        return localPairInstanceController;
    }

    /**
     * RemoteペアコントローラのInstanceを返します。
     * <br>
     *
     * @return RemotePairInstanceController
     */
    public RemotePairInstanceController getRemotePairInstanceController() {

        // Public, unlike the other three controller getters, which are package-private.
        return remotePairInstanceController;
    }

    /**
     * ChannelInfoテーブルを返します。
     * <br>
     *
     * @return Map<Long, ChannelInfo>
     */
    Map<Long, ChannelInfo> getChannelTable() {

        // Returns the live table itself, not a copy, so changes made through it are seen by
        // getChannelInfo.
        return channelTable;
    }

    /**
     * プールされるINSTANCE群を初期化します。
     * @throws RipException RipException
     */
    public void pool() throws RipException {

        if (context.getEnv().isDebugMode()) {
            // 特に追加の処理はない。
        }

        // Only the general controller is asked to pool; the VDKC and pair controllers are not
        // touched here.
        generalInstanceController.pool();
    }

    /**
     * インスタンスの通信モードを変更します。
     * @param storage ストレージ
     * @throws RipException RipException
     */
    public void changeInstanceCommunicationMode(StorageEntity storage)
                                                    throws RipException {

        // Looks up or creates the storage's ChannelInfo and locks it, so no pooled channel for
        // this storage is handed out while the mode changes and the caches are cleared.
        ChannelInfo info = getChannelInfo(storage.getUk());

        synchronized (info) {
            // The budget passed for cache clearing is 30 tries 10 000 ms apart, 300 s if every
            // retry is used; stopInstances passes 10 tries with the same interval.
            int maxRetryCount = 30;
            long retryInterval = 10 * 1000;
    
            //インスタンスの通信モード変更
            generalInstanceController.changeInstanceCommunicationMode(storage);
    
            //インスタンスキャッシュのクリア
            localPairInstanceController.clearLocalPairCache(storage,
                            maxRetryCount, retryInterval, false);
            // The local pair cache is cleared before the VDKC cache, and both calls pass false as
            // the last argument where stopInstances passes true.
            vdkcInstanceController.clearInstanceCache(storage,
                            maxRetryCount, retryInterval, false);
        }
    }

    /**
     * プールされているINSTANCEの一覧を取得します
     * @return プールされているINSTANCEの一覧
     */
    public Map<Long, List<RaidManagerInstance>> getInstancePool() {

        // Comes from the general controller alone, so VDKC and pair instances do not appear in
        // this map.
        return generalInstanceController.getInstancePool();
    }

    /**
     * RemoteペアのCHを取得します。
     * <br>
     *
     * @param def               Instance定義クラス
     * @param selfAuth          自装置認証情報
     * @param remoteCredit      クレデンシャル
     * @param remoteRestIpAdress  remote側REST API用IPアドレス
     * @param isCipherMode      暗号イネーブルならtrue
     * @return RemotePairChannel
     * @throws RipException RipException
     */
    public RemotePairChannel openRemotePairChannel(RemotePairInstanceDef def,
                                        Authentication selfAuth,
                                        Credential remoteCredit,
                                        String remoteRestIpAdress,
                                        boolean isCipherMode)
                                            throws RipException {

        // Waits for room on the self storage and returns a RemotePairChannel around an instance
        // from the remote pair controller; once channelWaitTime runs out it throws
        // ProcessInvocationException with the busy message instead.
        final String METHOD_NAME = "openRemotePairChannel";

        // ========== トレースログ出力 ==========
        final String params = new StringBuilder()
                .append("devId=").append(def.getSelfStorage().getDevId())
                .append(", ")
                .append("userId=").append(selfAuth.getUserId()).toString();

        logger.beginMethod(METHOD_NAME, params);

        // Deadline in epoch milliseconds; with channelWaitTime 5 and a start time of 1 000 000 it
        // is 1 005 000.
        long timeout = System.currentTimeMillis() + channelWaitTime * 1000;
        // The slot is counted against the self storage's uk, never the remote storage's.
        long dkc = def.getSelfStorage().getUk();
        ChannelInfo info = getChannelInfo(dkc);
        try {
            // Raised inside the try, so the finally below lowers it on every exit: a returned
            // channel, a timeout, or an exception from the controller.
            info.getWaitingCounter().incrementAndGet();
            while (true) {
                // The capacity check, the instance pick and the channel construction all happen
                // under this one per-storage lock.
                synchronized (info) {
                    // The controller is asked only while fewer than channelPerDkc are assigned;
                    // with channelPerDkc 4 and 4 assigned it is not called and the loop goes to
                    // sleep.
                    if (info.getAssignedCounter().get() < channelPerDkc) {
                        RemotePairInstance instance =
                                remotePairInstanceController
                                    .getRemoteInstance(def, remoteCredit,
                                            remoteRestIpAdress,
                                            isCipherMode);
                        // A null instance means the controller has none to give right now; the
                        // loop then sleeps and retries exactly as for a full storage.
                        if (instance != null) {
                            int pInstanceId = instance.getSelfInstance()
                                                    .getInstanceId();
                            logger.endMethod(METHOD_NAME, pInstanceId);
                            // Returning here leaves the synchronized block and runs the finally,
                            // which lowers the waiting counter.
                            return new RemotePairChannel(
                                        remotePairInstanceController,
                                        instance, info, selfAuth, remoteCredit);
                        }
                    }
                }

                // The pause is taken outside the lock, so other threads can take or release
                // instances for this storage meanwhile.
                sleep(100);
                // The deadline is checked only after an attempt and a pause, so at least one
                // attempt is always made even with channelWaitTime 0; with 30 s the loop makes at
                // most about 300 attempts.
                if (System.currentTimeMillis() < timeout) {
                    continue;
                }

                break;
            }

        } finally {
            info.getWaitingCounter().decrementAndGet();
        }

        // ========== トレースログ出力 ==========
        logger.endMethod(METHOD_NAME);

        // メッセージを生成します。
        LogMsg trcMsg = RipMessage.get()
                .TRACE_DMN_EXT_RM_CHANNEL_BUSY();
        // The trace entry records the busy case before the caller-facing busy error is thrown.
        logger.put(METHOD_NAME, trcMsg);

        LogMsg msg = RipMessage.get()
                .COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
        // Reached only after the deadline passes without an instance.
        throw new ProcessInvocationException(msg);
    }

    /**
     * localペアのCHを取得します。
     * <br>
     *
     * @param def      Instance定義クラス
     * @param auth     認証情報
     * @return LocalPairChannel
     * @throws RipException RipException
     */
    public LocalPairChannel openLocalPairChannel(LocalPairInstanceDef def,
                                            Authentication auth)
                                                throws RipException {

        // Same wait loop as the remote pair method, but a local pair takes two instances on one
        // storage, so the waiting counter and the capacity check both account for two.
        final String METHOD_NAME = "openLocalPairChannel";

        // ========== トレースログ出力 ==========
        final String params = new StringBuilder()
                .append("devId=").append(def.getStorage().getDevId())
                .append(", ")
                .append("userId=").append(auth.getUserId()).toString();

        logger.beginMethod(METHOD_NAME, params);

        long timeout = System.currentTimeMillis() + channelWaitTime * 1000;
        long dkc = def.getStorage().getUk();
        ChannelInfo info = getChannelInfo(dkc);

        try {
            // ペアは2インスタンスを使用する
            info.getWaitingCounter().addAndGet(2);
            while (true) {
                synchronized (info) {
                    // Needs two free slots: with channelPerDkc 4 it proceeds only while 2 or fewer
                    // are assigned (2 < 3), leaving two slots for the primary and secondary; with
                    // channelPerDkc 1 the check is never true and the call always times out.
                    if (info.getAssignedCounter().get()
                            < channelPerDkc - 1) {
                        LocalPairInstance instance =
                                localPairInstanceController
                                    .getLocalPairInstance(def);
                        // Both instance IDs go into the trace so each side of the pair can be
                        // followed.
                        if (instance != null) {
                            int pInstanceId = instance.getPrimaryInstance()
                                                        .getInstanceId();
                            int sInstanceId = instance.getSecondaryInstance()
                                                        .getInstanceId();

                            StringBuilder instansIds = new StringBuilder()
                                    .append("PrimaryInstanceID=")
                                    .append(pInstanceId)
                                    .append(", ")
                                    .append("SecondaryInstanceID=")
                                    .append(sInstanceId);

                            logger.endMethod(METHOD_NAME,
                                    instansIds.toString());
                            return new LocalPairChannel(
                                            localPairInstanceController,
                                            instance, info, auth);
                        }
                    }
                }

                // The same 100 ms pause outside the lock as in the other pooled open methods.
                sleep(100);
                if (System.currentTimeMillis() < timeout) {
                    continue;
                }

                break;
            }

        } finally {
            // Matches the addAndGet(2) before the loop.
            info.getWaitingCounter().addAndGet(-2);
        }

        // ========== トレースログ出力 ==========
        logger.endMethod(METHOD_NAME);

        // メッセージを生成します。
        LogMsg trcMsg = RipMessage.get()
                .TRACE_DMN_EXT_RM_CHANNEL_BUSY();
        logger.put(METHOD_NAME, trcMsg);

        LogMsg msg = RipMessage.get()
                .COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
        throw new ProcessInvocationException(msg);
    }

    /**
     * 通常のCHを取得します。
     * <br>
     *
     * @param auth     認証情報
     * @return GeneralChannel
     * @throws RipException RipException
     */
    public GeneralChannel openGeneralChannel(Authentication auth)
                                                throws RipException {

        // Pooled hand-out of a single general instance for the storage taken from auth; one free
        // slot is enough.
        final String METHOD_NAME = "openGeneralChannel";

        // ========== トレースログ出力 ==========
        final String params = new StringBuilder()
                .append("devId=").append(auth.getStorage().getDevId())
                .append(", ")
                .append("userId=").append(auth.getUserId()).toString();

        logger.beginMethod(METHOD_NAME, params);

        long timeout = System.currentTimeMillis() + channelWaitTime * 1000;
        StorageEntity storage = auth.getStorage();
        ChannelInfo info = getChannelInfo(storage.getUk());
        // Raised before the try, unlike the pair methods; the finally still lowers it on every
        // exit after this point.
        info.getWaitingCounter().incrementAndGet();

        try {
            while (true) {
                synchronized (info) {
                    if (info.getAssignedCounter().get() < channelPerDkc) {
                        RaidManagerInstance instance =
                                generalInstanceController.getInstance(storage);
                        // A null instance leads to the same sleep-and-retry as a full storage.
                        if (instance != null) {
                            logger.endMethod(METHOD_NAME,
                                    "InstanceID="
                                        + instance.getInstanceId());
                            // The last argument false is passed to GeneralChannel unchanged; the
                            // cipher variant passes false too.
                            return new GeneralChannel(info, instance,
                                            auth, false);
                        }
                    }
                }

                sleep(100);
                if (System.currentTimeMillis() < timeout) {
                    continue;
                }

                break;
            }

        } finally {
            info.getWaitingCounter().decrementAndGet();
        }

        // ========== トレースログ出力 ==========
        logger.endMethod(METHOD_NAME);

        // メッセージを生成します。
        LogMsg trcMsg = RipMessage.get()
                .TRACE_DMN_EXT_RM_CHANNEL_BUSY();
        logger.put(METHOD_NAME, trcMsg);

        LogMsg msg = RipMessage.get()
                .COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
        throw new ProcessInvocationException(msg);
    }

    /**
     * VDKCのCHを取得します。
     * <br>
     *
     * @param vdkcSerialNumber VDKCのシリアル番号
     * @param auth             認証情報
     * @return VdkcChannel
     * @throws RipException RipException
     */
    public VdkcChannel openVdkcChannel(int vdkcSerialNumber,
                                        Authentication auth)
                                            throws RipException {

        // Pooled hand-out of a VDKC instance for the storage from auth; the single serial is kept
        // as a one-element array because the controller and VdkcChannel both take arrays.
        final String METHOD_NAME = "openVdkcChannel";

        // ========== トレースログ出力 ==========
        int[] vdkcSerialNumbers = new int[]{vdkcSerialNumber};
        // int[] is not an Object[], so the serial array is wrapped in a one-element Object[] to be
        // passed to arrayToString.
        final String params = new StringBuilder()
                .append("vdkcSerialNumbers=")
                .append(CommonLoggerUtil.arrayToString(
                        new Object[]{vdkcSerialNumbers}))
                .append(", ")
                .append("userId=").append(auth.getUserId()).toString();

        logger.beginMethod(METHOD_NAME, params);

        long timeout = System.currentTimeMillis() + channelWaitTime * 1000;
        StorageEntity storage = auth.getStorage();
        ChannelInfo info = getChannelInfo(storage.getUk());
        info.getWaitingCounter().incrementAndGet();

        try {
            while (true) {
                synchronized (info) {
                    // Like the general channel, a VDKC channel needs just one free slot.
                    if (info.getAssignedCounter().get() < channelPerDkc) {

                        RaidManagerInstance instance =
                                vdkcInstanceController
                                    .getInstance(storage, vdkcSerialNumbers);

                        // A null instance leads to the same sleep-and-retry as a full storage.
                        if (instance != null) {
                            logger.endMethod(METHOD_NAME,
                                    "InstanceID="
                                        + instance.getInstanceId());
                            return new VdkcChannel(info, instance,
                                            auth, vdkcSerialNumbers);
                        }
                    }
                }

                sleep(100);
                if (System.currentTimeMillis() < timeout) {
                    continue;
                }

                break;
            }

        } finally {
            info.getWaitingCounter().decrementAndGet();
        }

        // ========== トレースログ出力 ==========
        logger.endMethod(METHOD_NAME);

        // メッセージを生成します。
        LogMsg trcMsg = RipMessage.get()
                .TRACE_DMN_EXT_RM_CHANNEL_BUSY();
        logger.put(METHOD_NAME, trcMsg);

        LogMsg msg = RipMessage.get()
                .COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
        throw new ProcessInvocationException(msg);
    }

    //--------------------------------------
    //暗号対応
    //--------------------------------------
    /**
     * 通常のCHを取得します（暗号対応）。
     * <br>
     *
     * @param auth     認証情報
     * @return GeneralChannelCipher
     * @throws RipException RipException
     */
    public GeneralChannel openGeneralChannelCipher(Authentication auth)
                                                        throws RipException {

        // Builds a general channel without the pool: it posts to the SVP's remote-rest instance
        // resource, reads the primary instance number from the reply and wraps it in a
        // RaidManagerInstanceCipher, with no waiting counter, capacity check or lock.
        final String METHOD_NAME = "openGeneralChannelCipher";

        // ========== トレースログ出力 ==========
        final String params = new StringBuilder()
                .append("devId=").append(auth.getStorage().getDevId())
                .append(", ")
                .append("userId=").append(auth.getUserId()).toString();

        logger.beginMethod(METHOD_NAME, params);

        // 暗号イネーブルの場合はRemote-REST経由でインスタンス情報を取得
        ObjectRestClient<RestRemoteRestInstance,
                        RestRemoteRestInstanceQuery,
                        RestRemoteRestInstanceObjectIdModel> restClientForInstance = createClientForCipher(auth);

        // Remote=REST用インスタンス情報の取得
        RestRemoteRestInstance remoteRestInstance =
                                new RestRemoteRestInstance();
        // Neither the request body nor the query carries any field in this method.
        RestRemoteRestInstanceQuery remoteRestInstanceQuery = new RestRemoteRestInstanceQuery();
        RestRequest postRequest = new RestRequest();
        postRequest.setQuery(remoteRestInstanceQuery);
        // This conf gets the instance id from the reply and, only in this cipher method, the
        // storage's physical serial number.
        HorcmConf horcmConf = new HorcmConf();
        // Connection failures come back through executeRestClient as RipException naming the
        // storage's device id.
        RestClientResult<RestRemoteRestInstance> result =
                executeRestClient(
                        restClientForInstance,
                        remoteRestInstance,
                        postRequest,
                        auth.getStorage().getDevId());

        // parseInt throws NumberFormatException if the reply's primary instance number is null or
        // not a decimal integer; that unchecked exception is not turned into a RipException.
        int instanceNum = Integer.parseInt(
                                    result.getBody()
                                    .getPrimaryInstanceNumber());

        horcmConf.setInstanceId(instanceNum);

        horcmConf.setPhysicalSerialNumber(auth.getStorage().getSerialNumber());
        // Built anew for each call and never added to the general controller's pool.
        RaidManagerInstance instance = 
                new RaidManagerInstanceCipher(this.context,
                                              horcmConf,
                                              auth.getStorage().getVendorType(),
                                              auth.getStorage());
        logger.endMethod(METHOD_NAME, "InstanceID="
                        + instance.getInstanceId());

        // A fresh ChannelInfo that is not stored in channelTable, so this channel is not counted
        // against channelPerDkc for the storage.
        return new GeneralChannelCipher(new ChannelInfo(),
                        instance, auth, false);

    }

    /**
     * localペアのCHを取得します（暗号対応）。
     * <br>
     *
     * @param def      Instance定義クラス
     * @param auth     認証情報
     * @return LocalPairChannel
     * @throws RipException RipException
     */
    public LocalPairChannel openLocalPairChannelCipher(LocalPairInstanceDef def,
                                            Authentication auth)
                                                throws RipException {

        // Same REST route as the general cipher method, but the body names the pair's copy group
        // and both device groups, and the reply supplies two instance numbers, one per side.
        final String METHOD_NAME = "openLocalPairChannelCipher";

        // ========== トレースログ出力 ==========
        final String params = new StringBuilder()
                .append("devId=").append(def.getStorage().getDevId())
                .append(", ")
                .append("userId=").append(auth.getUserId()).toString();

        logger.beginMethod(METHOD_NAME, params);

        // 暗号イネーブルの場合はRemote-REST経由でインスタンス情報を取得
        ObjectRestClient<RestRemoteRestInstance,
                            RestRemoteRestInstanceQuery,
                            RestRemoteRestInstanceObjectIdModel>
                                    restClientForInstance = createClientForCipher(auth);

        // Remote=REST用インスタンス情報の取得
        RestRemoteRestInstance remoteRestInstance =
                                new RestRemoteRestInstance();
        RestRemoteRestInstanceQuery remoteRestInstanceQuery = new RestRemoteRestInstanceQuery();
        RestRequest postRequest = new RestRequest();

        //パラメータ設定
        HorcmConf primaryHorcmConf = new HorcmConf();
        HorcmConf secondaryHorcmConf = new HorcmConf();
        // The pair is identified to the SVP only through these three names in the body; the query
        // object stays empty.
        remoteRestInstance.setCopyGroupName(
                def.getCopyGroupName());
        remoteRestInstance.setPrimaryDeviceGroupName(
                def.getPrimaryDeviceGroupName());
        remoteRestInstance.setSecondaryDeviceGroupName(
                def.getSecondaryDeviceGroupName());
        postRequest.setQuery(remoteRestInstanceQuery);

        //Remote-REST API実行
        RestClientResult<RestRemoteRestInstance> result =
                executeRestClient(
                        restClientForInstance,
                        remoteRestInstance,
                        postRequest,
                        auth.getStorage().getDevId());

        // Both numbers must parse as ints; if either fails, NumberFormatException is thrown after
        // the REST call has already been made.
        int primaryInstanceNumber = Integer.parseInt(
                                result.getBody()
                                .getPrimaryInstanceNumber());

        int secondaryInstanceNumber = Integer.parseInt(
                                result.getBody()
                                .getSecondaryInstanceNumber());

        primaryHorcmConf.setInstanceId(primaryInstanceNumber);
        secondaryHorcmConf.setInstanceId(secondaryInstanceNumber);

        // The pair object is assembled by hand here instead of being taken from
        // localPairInstanceController.
        LocalPairInstance instance = new LocalPairInstance();

        // Both cipher instances use the same authenticated storage and vendor type and differ only
        // in instance id.
        RaidManagerInstance primaryRaidMangerInstance =
                new RaidManagerInstanceCipher(this.context,
                                              primaryHorcmConf,
                                              auth.getStorage().getVendorType(),
                                              auth.getStorage());

        RaidManagerInstance secondaryRaidMangerInstance =
                new RaidManagerInstanceCipher(this.context,
                                              secondaryHorcmConf,
                                              auth.getStorage().getVendorType(),
                                              auth.getStorage());
        instance.setPrimaryInstance(primaryRaidMangerInstance);
        instance.setSecondaryInstance(secondaryRaidMangerInstance);
        instance.setSecure(true);
        instance.setInstanceDef(def);

        StringBuilder instansIds = new StringBuilder()
        .append("PrimaryInstanceID=")
        .append(primaryRaidMangerInstance.getInstanceId())
        .append(", ")
        .append("SecondaryInstanceID=")
        .append(secondaryRaidMangerInstance.getInstanceId());
        logger.endMethod(METHOD_NAME,
                            instansIds.toString());

        // The shared localPairInstanceController is passed in, but the ChannelInfo is a fresh one
        // outside channelTable.
        return new LocalPairChannelCipher(
                        localPairInstanceController,
                        instance, new ChannelInfo(), auth);
    }

    /**
     * VDKCのCHを取得します（暗号対応）。
     * <br>
     *
     * @param vdkcSerialNumber VDKCのシリアル番号
     * @param auth             認証情報
     * @param virtualStorageTypeId ホスト変換後機種名
     * @return IChannel
     * @throws RipException RipException
     */
    public IChannel openVdkcChannelCipher(int vdkcSerialNumber,
                                               Authentication auth,
                                               String virtualStorageTypeId)
            throws RipException {

        //入力されたホスト変換後機種名がnullじゃなければ
        //機種に応じた表記のシリアル番号に置き換える
        int serialNumber = vdkcSerialNumber;
        int[] vdkcSerialNumbers;
        // With no virtual type id the serial is used as given.
        if (virtualStorageTypeId != null) {
            // The model found for the type id decides how outputSerialNumber writes the serial;
            // its text must parse back as an int, or NumberFormatException is thrown before
            // anything is logged.
            serialNumber = Integer.parseInt(
                    StorageModelUtil.outputSerialNumber(
                            StorageModelUtil
                                .findByRaidManagerStorageTypeId(virtualStorageTypeId),
                            serialNumber));
        }

        // The converted serial goes into the trace and into VdkcChannelCipher, while the REST
        // query below is built from vdkcSerialNumber as passed.
        vdkcSerialNumbers = new int[]{serialNumber};
        final String METHOD_NAME = "openVdkcChannelCipher";

        // ========== トレースログ出力 ==========
        final String params = new StringBuilder()
                .append("vdkcSerialNumbers=")
                .append(CommonLoggerUtil.arrayToString(
                        new Object[]{vdkcSerialNumbers}))
                .append(", ")
                .append("userId=").append(auth.getUserId()).toString();

        logger.beginMethod(METHOD_NAME, params);

        // 暗号イネーブルの場合はRemote-REST経由でインスタンス情報を取得
        ObjectRestClient<RestRemoteRestInstance,
                        RestRemoteRestInstanceQuery,
                        RestRemoteRestInstanceObjectIdModel>
                                restClientForInstance = createClientForCipher(auth);

        // Remote=REST用インスタンス情報の取得
        RestRemoteRestInstance remoteRestInstance =
                                new RestRemoteRestInstance();
        RestRemoteRestInstanceQuery remoteRestInstanceQuery = new RestRemoteRestInstanceQuery();
        RestRequest postRequest = new RestRequest();

        //パラメータ設定
        HorcmConf horcmConf = new HorcmConf();
        // Sent as decimal text; it is the only request field set for this call, and the body stays
        // empty.
        remoteRestInstanceQuery.setVirtualSerialNumber(
                String.valueOf(vdkcSerialNumber));
        postRequest.setQuery(remoteRestInstanceQuery);

        //Remote-REST API実行
        RestClientResult<RestRemoteRestInstance> result =
                executeRestClient(
                        restClientForInstance,
                        remoteRestInstance,
                        postRequest,
                        auth.getStorage().getDevId());

        int instanceNum = Integer.parseInt(result.getBody()
                                          .getPrimaryInstanceNumber());

        horcmConf.setInstanceId(instanceNum);
       
        RaidManagerInstance instance =
                new RaidManagerInstanceCipher(this.context,
                                              horcmConf,
                                              auth.getStorage().getVendorType(),
                                              auth.getStorage());
        logger.endMethod(METHOD_NAME,
                "InstanceID="
                 + instance.getInstanceId());
        // Returned as IChannel, with a fresh ChannelInfo outside channelTable like the other
        // cipher channels.
        return new VdkcChannelCipher(new ChannelInfo(),
                            instance, auth, vdkcSerialNumbers);
    }

    /**
     * RemoteペアのCHを取得します（暗号対応）。
     * <br>
     *
     * @param def               Instance定義クラス
     * @param selfAuth          自装置認証情報
     * @param remoteCredit      クレデンシャル
     * @return RemotePairChannel
     * @throws RipException RipException
     */
    public RemotePairChannel openRemotePairChannelCipher(
                                        RemotePairInstanceDef def,
                                        Authentication selfAuth,
                                        Credential remoteCredit)
                                            throws RipException {

        // Asks the self storage's SVP, with the remote credentials in the request headers, for the
        // self-side instance of a remote pair; the body describes the pair, both storages, their
        // path groups and how to reach the remote REST endpoint.
        final String METHOD_NAME = "openRemotePairChannelCipher";

        // ========== トレースログ出力 ==========
        final String params = new StringBuilder()
                .append("devId=")
                .append(selfAuth.getStorage().getDevId())
                .append(", ")
                .append("userId=")
                .append(selfAuth.getUserId()).toString();

        logger.beginMethod(METHOD_NAME, params);

        // 暗号イネーブルの場合はRemote-REST経由でインスタンス情報を取得
        ObjectRestClient<RestRemoteRestInstance,
                    RestRemoteRestInstanceQuery,
                    RestRemoteRestInstanceObjectIdModel>
                            restClientForInstance
                            = createClientForCipher(selfAuth);

        // Remote=REST用インスタンス情報の取得
        RestRemoteRestInstance remoteRestInstance =
                            new RestRemoteRestInstance();
        RestRemoteRestInstanceQuery remoteRestInstanceQuery
                = new RestRemoteRestInstanceQuery();
        RestRequest postRequest = new RestRequest();

        //パラメータ設定
        HorcmConf primaryHorcmConf = new HorcmConf();
        // Only the self instance of this object is filled in; the reply's secondary instance
        // number is not read.
        RemotePairInstance instance = new RemotePairInstance();

        //パラメータ設定
        remoteRestInstance.setCopyGroupName(
                def.getCopyGroupName());
        // The self and remote device group names go into the primary and secondary fields whatever
        // def.isPrimary() returns; that flag is sent separately just below.
        remoteRestInstance.setPrimaryDeviceGroupName(
                def.getSelfDeviceGroupName());
        remoteRestInstance.setSecondaryDeviceGroupName(
                def.getRemoteDeviceGroupName());
        remoteRestInstance.setPrimary(def.isPrimary());
        remoteRestInstance.setSelfStorage(def.getSelfStorage().getDevId());
        remoteRestInstance.setRemoteStorage(def.getRemoteStorage().getDevId());
        // Takes the remote path group id as it is; the text forms of the self and remote ids are
        // set further down, each only when non-null.
        remoteRestInstance.setPathGroupId(def.getRemotePathGroupId());
        remoteRestInstance.setCipherMode(def.getRemoteStorage().getCipherMode());
        remoteRestInstance.setCipherPath(def.getRemoteStorage().getCipherPath());
        
        //暗号モードがenableかつ、暗号経路が Proxy-REST経由 の場合
        if (CipherMode.CIPHER.getDisplayName().equals(def.getRemoteStorage().getCipherMode())
            && CipherPath.PROXY.getDisplayName().equals(def.getRemoteStorage().getCipherPath())) {
            remoteRestInstance.setRemoteRestIp(def.getRemoteStorage().getSvpIp());
            
            boolean isSecure =
                    RestConfigHolder.getConfig().getRestEnv().isSecure();
            // The proxy port follows this server's own REST security setting, not the remote
            // storage's: 443 when secure, otherwise 80.
            int svpPort = isSecure ? 443 : 80;
            remoteRestInstance.setRemoteRestPort(String.valueOf(svpPort));
        } else {
            remoteRestInstance.setRemoteRestIp(
                    def.getRemoteStorage().getRestIp());
            
            // The remote storage's REST port is sent as decimal text.
            remoteRestInstance.setRemoteRestPort(
                    String.valueOf(def.getRemoteStorage().getRestPort()));
        }
        if (def.getSelfPathGroupId() != null) {
            remoteRestInstance.setSelfPathGroupId(
                    def.getSelfPathGroupId().toString());
        }
        if (def.getRemotePathGroupId() != null) {
            remoteRestInstance.setRemotePathGroupId(
                    def.getRemotePathGroupId().toString());
        }

        //認証情報設定
        IRestClientHeaderFactory factory =
                RestClientHeaderFactory.getFactory();
        // The returned request is kept and the query is set on it afterwards, so the query is not
        // lost even if the factory returns a different object.
        postRequest = factory.setRemoteAuthentication(
                        postRequest, remoteCredit);
        postRequest.setQuery(remoteRestInstanceQuery);

        //Remote側REST-API実行
        RestClientResult<RestRemoteRestInstance> result =
                executeRestClient(
                        restClientForInstance,
                        remoteRestInstance,
                        postRequest,
                        selfAuth.getStorage().getDevId());

        int primaryInstanceNumber = Integer
                .parseInt(result.getBody().getPrimaryInstanceNumber());

        // Only the primary number is used, and it becomes the self instance's id.
        primaryHorcmConf.setInstanceId(primaryInstanceNumber);

        //RaidmgrInstance系設定
        RaidManagerInstance primaryInstance = new RaidManagerInstanceCipher(
                this.context, primaryHorcmConf,
                selfAuth.getStorage().getVendorType(),
                selfAuth.getStorage());

        instance.setSelfInstance(primaryInstance);
        instance.setInstanceDef(def);

        logger.endMethod(METHOD_NAME, "PrimaryInstanceID="
                + primaryHorcmConf.getInstanceId());

        // A new RemotePairInstanceController is built from the context for this channel instead of
        // using remotePairInstanceController, so this manager's close() does not close it.
        return new RemotePairChannelCipher(
                new RemotePairInstanceController(context),
                instance, new ChannelInfo(),
                selfAuth, remoteCredit);
    }

    /**
     * 指定されたキーに対応するチャネル管理情報を返します。
     * <br>
     * このメソッドはSynchronizedにて多重実行禁止とします。
     *
     * @param storageUk ストレージのuk
     *
     * @return チャネル管理情報
     */
    private synchronized ChannelInfo getChannelInfo(long storageUk) {

        // The manager-wide lock makes the get and the put one step, so concurrent callers for the
        // same uk receive the same ChannelInfo and share one per-storage lock; if two threads ask
        // for uk 7 at once, the first creates and stores it and the second finds it.
        ChannelInfo ret = channelTable.get(storageUk);
        if (ret == null) {
            // The assignment inside put both stores the new entry and keeps it as the return
            // value.
            channelTable.put(storageUk, ret = new ChannelInfo());
        }

        return ret;
    }

    /**
     * closeメソッドです。
     * <br>
     *
     * @throws ProcessInvocationException ProcessInvocationException
     */
    @Override
    public void close()
            throws ProcessInvocationException {

        // Closed in this order: general, VDKC, local pair, remote pair, then the shared
        // RemotePairChannelInfoMap instance.
        List<? extends AutoCloseable> target = Arrays.asList(
                new AutoCloseable[]{
                generalInstanceController,
                vdkcInstanceController,
                localPairInstanceController,
                remotePairInstanceController,
                RemotePairChannelInfoMap.getInstance()
                });

        // The list closeAll returns decides the outcome; an empty list means every close
        // succeeded.
        List<Throwable> ret = CloseUtil.closeAll(target);

        if (!ret.isEmpty()) {
            // All collected failures travel inside one ProcessInvocationException carrying the
            // generic busy message.
            throw new ProcessInvocationException(RipMessage.get()
                    .COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO(),
                     null, ret);
        }
    }

    /**
     * time msec スレッドスリープする
     * @param time スリープ時間(msec)
     */
    private void sleep(long time) {

        try {
            // An interrupt only cuts this pause short; the calling loop keeps retrying until its
            // deadline.
            Thread.sleep(time);

        } catch (InterruptedException e) {
            // ignore
        }
    }

    /**
     * 指定したストレージのインスタンスを増設する。<br/>
     * 
     * @param storage ストレージ
     * @throws RipException RipException
     */
    public void startInstances(StorageEntity storage) throws RipException {

        // Instance creation runs under the storage's lock, so pooled hand-outs for the same
        // storage wait until it finishes.
        ChannelInfo info = getChannelInfo(storage.getUk());

        synchronized (info) {
            //インスタンス作成
            generalInstanceController.startInstances(storage);
        }
    }

    /**
     * 指定したストレージのインスタンスを減らす。<br/>
     * 
     * @param storage ストレージ
     * @throws RipException RipException
     */
    public void stopInstances(StorageEntity storage)
                    throws RipException {

        ChannelInfo info = getChannelInfo(storage.getUk());

        synchronized (info) {
            // 10 tries 10 000 ms apart give cache clearing a 100 s budget here, against 300 s in
            // changeInstanceCommunicationMode.
            int maxRetryCount = 10;
            long retryInterval = 10 * 1000;

            //インスタンス除去
            generalInstanceController.stopInstances(storage);

            //インスタンスキャッシュのクリア
            localPairInstanceController.clearLocalPairCache(storage,
                            maxRetryCount, retryInterval, true);
            // General instances are removed first, then the local pair and VDKC caches are
            // cleared, each with true as the last argument.
            vdkcInstanceController.clearInstanceCache(storage,
                            maxRetryCount, retryInterval, true);
        }
    }

    /**
     * 指定したストレージの汎用、ローカルペア及びVDKCのインスタンスを予約する。<br/>
     * 予約したインスタンスは使用中でなくなった時点で再起動または停止する。
     *
     * @param storage ストレージ
     */
    public void reserveInstances(StorageEntity storage) {

        // Gets or creates the ChannelInfo, so even a storage that has never had a channel opened
        // gets a lock object.
        ChannelInfo info = getChannelInfo(storage.getUk());

        // Under the storage's lock no channel is handed out while the instances are marked.
        synchronized (info) {
            // The general, local pair and VDKC controllers are marked in that order; the remote
            // pair controller is not reserved here.
            generalInstanceController.reserveInstances(storage);
            localPairInstanceController.reserveInstances(storage);
            vdkcInstanceController.reserveInstances(storage);
        }
    }

    /**
     * 指定したストレージの予約済みで未使用の汎用インスタンスを再起動する。<br/>
     *
     * @param storage ストレージ
     * @throws RipException RipException
     */
    public void restartReservedGeneralInstances(StorageEntity storage)
                    throws RipException {

        ChannelInfo info = getChannelInfo(storage.getUk());

        synchronized (info) {
            // Runs under the hand-out lock, so no pooled channel for this storage is handed out
            // during the restart.
            generalInstanceController.restartReservedInstances(storage);
        }
    }

    /**
     * 指定したストレージの予約済みで未使用のローカルペアインスタンスを停止する。<br/>
     *
     * @param storage ストレージ
     * @throws RipException RipException
     */
    public void stopReservedLocalPairInstances(StorageEntity storage)
                    throws RipException {

        ChannelInfo info = getChannelInfo(storage.getUk());

        synchronized (info) {
            // Same per-storage lock as hand-out, so stopping reserved local pair instances cannot
            // overlap a pooled local pair hand-out for this storage.
            localPairInstanceController.stopReservedInstances(storage);
        }
    }

    /**
     * 指定したストレージの予約済みで未使用のVDKCインスタンスを停止する。<br/>
     *
     * @param storage ストレージ
     * @throws RipException RipException
     */
    public void stopReservedVdkcInstances(StorageEntity storage)
                    throws RipException {

        ChannelInfo info = getChannelInfo(storage.getUk());

        synchronized (info) {
            // Same per-storage lock as hand-out, so stopping reserved VDKC instances cannot
            // overlap a pooled VDKC hand-out for this storage.
            vdkcInstanceController.stopReservedInstances(storage);
        }
    }

    /**
     * @param storage ストレージ
     * @return 予約済みの汎用インスタンスが残っていればtrue
     */
    public boolean existsReservedGeneralInstance(StorageEntity storage) {

        // Asks the general controller directly, without taking the storage's lock.
        return generalInstanceController.existsReservedInstance(storage);
    }

    /**
     * @param storage ストレージ
     * @return 予約済みのローカルペアインスタンスが残っていればtrue
     */
    public boolean existsReservedLocalPairInstance(StorageEntity storage) {

        // Asks the local pair controller directly, without taking the storage's lock.
        return localPairInstanceController.existsReservedInstance(storage);
    }

    /**
     * @param storage ストレージ
     * @return 予約済みのVDKCインスタンスが残っていればtrue
     */
    public boolean existsReservedVdkcInstance(StorageEntity storage) {

        // Asks the VDKC controller directly, without taking the storage's lock.
        return vdkcInstanceController.existsReservedInstance(storage);
    }

    /**
     * 複数台のストレージのインスタンスを再作成する。<br/>
     *
     * @param entityAll 対象ストレージ一覧
     * @throws RipException RipException
     */
    public void refreshInstances(List<StorageEntity> entityAll)
                    throws RipException {

        // Only general instances are refreshed for the listed storages, and no per-storage lock is
        // taken.
        generalInstanceController.refreshInstances(entityAll);
    }

    /**
     * RestClientの作成を行います。（暗号対応）
     * <br>
     * 認証情報からREST-API実行に必要なRestClientの情報を設定します。
     * クレデンシャル情報が設定されたRestClientを作成します。
     *
     * @param auth 認証情報
     * @return REST接続用クライアント
     */
    private ObjectRestClient<RestRemoteRestInstance,
                RestRemoteRestInstanceQuery,
                RestRemoteRestInstanceObjectIdModel> createClientForCipher(
                            Authentication auth) {

        // Each call builds a new client from the global REST config: https on 443 or http on 80
        // toward the storage's SVP IP, with this server's context path and REST version.
        boolean isSecure =
                RestConfigHolder.getConfig().getRestEnv().isSecure();
        String contextPath =
                RestConfigHolder.getConfig().getRestEnv().getContextPath();
        String restVersion =
                RestConfigHolder.getConfig().getRestEnv().getRestVersion();
        String ip = auth.getStorage().getSvpIp();
        int port = isSecure ? 443 : 80;
        RestClient restClient =
                new RestClient(isSecure, ip, port, contextPath);

        // Cipher mode is switched on for every client built here.
        restClient.setCipherMode(true);
        restClient.setVersion(restVersion);

        // The client authenticates with the storage's device id and the user id and password from
        // auth.
        restClient.setAuthentication(auth.getStorage().getDevId(),
                                     auth.getUserId(), auth.getUserPassword());

        // Bound to the private-remote-rest-instances resource, with the remote-rest body, query
        // and object-id model classes.
        return new ObjectRestClient<RestRemoteRestInstance,
                RestRemoteRestInstanceQuery,
                RestRemoteRestInstanceObjectIdModel>(
                restClient, "private-remote-rest-instances",
                RestRemoteRestInstance.class,
                RestRemoteRestInstanceQuery.class,
                RestRemoteRestInstanceObjectIdModel.class);
    }

    /**
     * RestClientを実行し、
     * エラーメッセージの変換を行います。
     *
     * @param restClientForInstance REST-API実行用クラス
     * @param remoteRestInstance REST-API実行用クラス
     * @param postRequest REST-API実行用クラス
     * @param storageDeviceId 接続先
     * @return RestClientResult<RemoteRestInstance>
     * @throws RipException RipException
     */
    private RestClientResult<RestRemoteRestInstance>
        executeRestClient(ObjectRestClient<
                RestRemoteRestInstance,
                RestRemoteRestInstanceQuery,
                RestRemoteRestInstanceObjectIdModel>
                                    restClientForInstance,
                 RestRemoteRestInstance remoteRestInstance,
                 RestRequest postRequest,
                 String storageDeviceId) throws RipException {

        // Posts the body and request synchronously and returns the result as it comes; only
        // RipException is caught, so unchecked exceptions pass straight through.
        try {
            RestClientResult<RestRemoteRestInstance>  result
                                        = restClientForInstance
                                            .postSyncObject(
                                                remoteRestInstance,
                                                postRequest);
            return result;

        //リモートRestの接続が失敗した情報を変換する
        } catch (RipException e) {
            // The failure is matched by message ID, not by exception type.
            String catchMsgID
                        = e.getMsg().getLogMsgDef().getMessageID();
            String connectErrMsgID
                        = RipMessage.get()
                        .REST_REMOTE_SVP_CONNECTION_FAILED()
                        .getLogMsgDef().getMessageID();
            String connectErrNoMsgMsgID
                        = RipMessage.get()
                        .REST_REMOTE_SVP_CONNECTION_FAILED_NO_MESSAGE()
                        .getLogMsgDef().getMessageID();
            LogMsg msg = null;

            // A remote SVP connection failure with a message is reported as this server's SVP
            // connection failure naming storageDeviceId.
            if (catchMsgID.equals(connectErrMsgID)) {
               msg = RipMessage.get()
                                .REST_SVP_CONNECTION_FAILED(
                                        storageDeviceId);
               throw new RipException(msg);
            } else if (catchMsgID.equals(connectErrNoMsgMsgID)) {
               // The variant without a message maps to the local failure without a message, so no
               // device id appears.
               msg = RipMessage.get()
                       .REST_SVP_CONNECTION_FAILED_NO_MESSAGE();
               throw new RipException(msg);
            } else {
                // Any other message ID is rethrown unchanged.
                throw e;
            }
        }
    }

}
