/*
 * Manages paired instances used by the remote-resource discovery feature. For each pair it
 * reserves a local port, opens an inbound UDP firewall rule on it, has the context's client create
 * or destroy the peer's half, and builds a local RaidManagerInstance aimed at the peer's address
 * and port. Pairs this side requested are kept in pairInstanceForSelf, and pairs created with a
 * peer-supplied port are kept in pairInstanceForRemote. Both lists share one lock. Each public
 * entry point first calls maintenance, which stops idle pairs past the configured expiry and
 * returns their ports.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmInstantceIdReserver;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Raid Manager 遠隔リソースイベントチャネル実行環境の起動、終了及び廃棄をコントロールします。<br>
 */
public class RemotePairInstanceController extends InstanceController implements AutoCloseable {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemotePairInstanceController.class);

    private RaidManagerContext context;

    /**
     * Pairs created by getRemoteInstance, where this side asked the peer to build its half;
     * closeRemoteInstance removes them.
     */
    private List<RemotePairInstance> pairInstanceForSelf;

    /**
     * Pairs created by createSelfInstanceForRemoteServer from a remote port passed in by the
     * caller; destorySelfInstanceForRemoteServer removes them.
     */
    private List<RemotePairInstance> pairInstanceForRemote;

    /**
     * Guards both lists; every public method except close holds it while reading or changing them.
     */
    private final Object lockForList;

    /**
     * コンストラクタです。
     * @param context Raid Manager コネクタのコンテキスト
     * @throws RipException 予期せぬエラーが発生した場合
     */
    public RemotePairInstanceController(RaidManagerContext context)
            throws RipException {
        super(context);

        this.lockForList = new Object();

        this.context = context;
        this.pairInstanceForSelf = new ArrayList<>();
        this.pairInstanceForRemote = new ArrayList<>();
    }

    /**
     * リモートインスタンス（遠隔リソース発見機能で利用するインスタンス）を取得します。<br>
     * <br>
     * ＜処理概要＞<br>
     * 自リモートインスタンスの作成はキャッシュから取得せず，毎回新規作成します。<br>
     * 自インスタンス作成に失敗した場合，相手インスタンスは削除されます。<br>
     * <br>
     * @param def            自リモートインスタンスの定義情報
     * @param remoteCredit   相手リモートインスタンスの作成に必要なクレデンシャル情報
     * @return               自リモートインスタンス
     * @throws RipException  処理に失敗した場合
     */
    public RemotePairInstance getRemoteInstance(
            RemotePairInstanceDef def,
            Credential remoteCredit)
            throws RipException {
        String METHOD_NAME = "getRemoteInstance";

        synchronized(lockForList) {
            // Expired pairs are reaped first, so their ports and instance IDs can be reused by
            // this request.
            maintenance();
        }

        String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
        // A return of -1 means no free port on the REST address; otherwise the port stays reserved
        // until a failure below, a close or an expiry releases it.
        int selfPort = this.context.getPortReserver().reservePort(restIp);
        if (selfPort == -1) {
            LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
            logger.put(METHOD_NAME, msg);
            throw new ProcessInvocationException(msg);
        }

        try {
            // インスタンス間通信ポートに対するファイアやールの設定
            FirewallCtrl firewall = new FirewallCtrl(context.getEnv());
            firewall.close(selfPort);
            // The rule for this port is closed before being opened for inbound UDP, and every
            // failure path below closes it again.
            firewall.open(selfPort, FirewallCtrl.DirType.In, FirewallCtrl.ProtocolType.Udp);

            // 相手リモートインスタンスの作成
            int remotePort;
            try {
                // The peer is given this side's port and answers with the port its own half
                // listens on; that port becomes the inst service in the local configuration.
                remotePort = this.context.getClient().createRemoteInstance(
                        def, remoteCredit, selfPort);
            } catch (Throwable t) {
                // If the peer call fails nothing exists remotely, so only the firewall rule is
                // undone here; the outer catch then frees the port.
                firewall.close(selfPort);
                throw t;
            }

            synchronized(lockForList) {
                // インスタンス定義情報の作成
                RemotePairInstance selfInstance = null;
                try {
                    // The pair is built and listed while holding the lock, so a concurrent
                    // maintenance call never walks the list mid-update.
                    selfInstance = createInstance(def, selfPort, remotePort);
                    this.pairInstanceForSelf.add(selfInstance);
                } catch (Throwable t) {
                    // 相手側のインスタンスは削除する
                    try {
                        // Undoing the peer's half is best effort: a failure here is only traced,
                        // so the exception from createInstance is the one rethrown.
                        this.context.getClient().destroyRemoteInstance(def, remoteCredit, remotePort);
                    } catch (Throwable th) {
                        LogMsg msg = RipMessage.get().TRACE_EXCEPTION(th.getMessage());
                        logger.put(METHOD_NAME, msg);
                    }

                    firewall.close(selfPort);

                    throw t;
                }

                return selfInstance;
            }
        } catch (Throwable t) {
            // Every failure after the reservation passes through here, including those already
            // partly undone above, so the port is returned once on each error path.
            this.context.getPortReserver().releasePort(selfPort);
            throw t;
        }
    }

    /**
     * リモートインスタンス（遠隔リソース発見機能で利用するインスタンス）を閉じます。<br>
     * @param instance       リモートインスタンス
     * @param remoteCredit   相手リモートインスタンスの破棄に必要なクレデンシャル情報
     * @throws RipException  処理に失敗した場合
     */
    public void closeRemoteInstance(
            RemotePairInstance instance,
            Credential remoteCredit)
            throws RipException {
        // インスタンス情報の削除
        synchronized(lockForList) {
            maintenance();
        }

        // Stays false when the pair is no longer listed, for example after maintenance already
        // expired it and released its port, so the port is not released a second time.
        boolean destroyed = false;
        try {
            synchronized(lockForList) {
                if (this.pairInstanceForSelf.contains(instance)) {
                    destroyInstance(instance, this.pairInstanceForSelf);
                    destroyed = true;
                }
            }
        } finally {
            // Tearing down the peer's half and the firewall rule is attempted even when the pair
            // was not listed or stopping it threw.
            RemotePairInstanceDef def = instance.getInstanceDef();
            int remotePort = instance.getRemotePort();

            // 相手側のリモートインスタンス削除
            this.context.getClient().destroyRemoteInstance(def, remoteCredit, remotePort);

            // 遠隔リソース発見機能一時インスタンス用ポートをクローズする。
            FirewallCtrl firewall = new FirewallCtrl(context.getEnv());
            firewall.close(instance.getSelfPort());

            // The port is released only after its firewall rule is closed, so a new owner's rule
            // is not closed here.
            if (destroyed) {
                this.context.getPortReserver().releasePort(instance.getSelfPort());
            }
        }
    }

    /**
     * バーチャルコントローラー一時インスタンス（遠隔リソース発見機能で利用するインスタンス）
     * を作成します。<br>
     * <br>
     * ＜処理概要＞<br>
     * 空きポートを確保してファイアウォールを設定し，一時インスタンスを作成します。<br>
     * <br>
     * @param def           自リモートインスタンスの定義情報
     * @param remotePort    相手リモートインスタンスに接続するためのポート
     * @return              自リモートインスタンスが利用するポート
     * @throws RipException 処理に失敗した場合
     */
    public int createSelfInstanceForRemoteServer(
            RemotePairInstanceDef def,
            int remotePort)
            throws RipException {
        String METHOD_NAME = "createSelfInstanceForRemoteServer";

        // Unlike getRemoteInstance, the whole sequence including the port reservation runs under
        // the lock, and the remote port comes in as an argument instead of from a client call.
        synchronized(lockForList) {
            maintenance();

            // 空きポートの取得
            String restIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
            // As in getRemoteInstance, -1 means no port is free.
            int selfPort = this.context.getPortReserver().reservePort(restIp);
            if (selfPort == -1) {
                LogMsg msg = RipMessage.get().NUMBER_OF_PORT_IS_NOT_ENOUGH();
                logger.put(METHOD_NAME, msg);
                throw new ProcessInvocationException(msg);
            }

            try {
                // インスタンス間通信ポートに対するファイアやールの設定
                FirewallCtrl firewall = new FirewallCtrl(context.getEnv());
                firewall.close(selfPort);
                firewall.open(selfPort, FirewallCtrl.DirType.In, FirewallCtrl.ProtocolType.Udp);

                try {
                    RemotePairInstance ret = createInstance(def, selfPort, remotePort);
                    // The returned port is what a caller later passes to
                    // destorySelfInstanceForRemoteServer to find this pair.
                    this.pairInstanceForRemote.add(ret);
                } catch (Throwable t) {
                    // Only the firewall rule is undone here; the outer catch releases the port.
                    firewall.close(selfPort);
                    throw t;
                }
            } catch (Throwable t) {
                this.context.getPortReserver().releasePort(selfPort);
                throw t;
            }

            return selfPort;
        }
    }

    /*
     * バーチャルコントローラー一時インスタンス（遠隔リソース発見機能で利用するインスタンス）
     * を破棄します。<br>
     * <br>
     * ＜処理概要＞<br>
     * インスタンスが見つならなければ閉じたものとみなします。<br>
     * <br>
     * @param def            自リモートインスタンスの定義情報
     * @param selfPort       自リモートインスタンスが利用するポート
     * @throws ProcessInvocationException  処理に失敗した場合
     */
    public void destorySelfInstanceForRemoteServer(
            RemotePairInstanceDef def,
            int selfPort)
            throws ProcessInvocationException {
        synchronized(lockForList) {
            maintenance();

            // A pair is matched by self port plus copy group name; when none matches, the method
            // returns quietly and treats the pair as already closed.
            RemotePairInstance delete = null;
            for (RemotePairInstance instance: pairInstanceForRemote) {
                if (instance.getSelfPort() == selfPort &&
                    instance.getInstanceDef().getCopyGroupName().equals(def.getCopyGroupName())) {
                    delete = instance;
                    break;
                }
            }

            if (delete != null) {
                try {
                    destroyInstance(delete, this.pairInstanceForRemote);
                } finally {
                    // 遠隔リソース発見機能一時インスタンス用ポートをクローズする。
                    FirewallCtrl firewall = new FirewallCtrl(context.getEnv());
                    // The firewall rule is closed even if stopping the instance throws.
                    firewall.close(delete.getSelfPort());
                }
                // Reached only when destroyInstance returned normally, so a pair whose stop failed
                // keeps its port reserved.
                this.context.getPortReserver().releasePort(delete.getSelfPort());
            }
        }
    }

    /**
     * Stops and unlists every pair in either list whose last use is older than the REST
     * configuration's expiry, and releases its port; the caller must hold lockForList.
     */
    private void maintenance()
            throws ProcessInvocationException {
        long current = System.currentTimeMillis();
        RestEnv restEnv = RestConfigHolder.getConfig().getRestEnv();
        // Compared against System.currentTimeMillis, so the expiry acts as milliseconds: with last
        // use at 10000 and expiry 5000, a pair expires at a current time of 15001, not at 15000.
        int instanceExpireTime = restEnv.getRemotePairInstanceExpireTime();

        // i == 0 covers pairInstanceForRemote and i == 1 covers pairInstanceForSelf.
        for (int i = 0; i < 2; i++) {
            List<RemotePairInstance> holder =
                    (i == 0) ? this.pairInstanceForRemote : this.pairInstanceForSelf;

            // Expired pairs are gathered first and removed afterwards, because removing from
            // holder inside the for-each loop would throw ConcurrentModificationException.
            List<RemotePairInstance> candidate = new ArrayList<>();
            for (RemotePairInstance instance: holder) {
                if (current > instance.getLastUsedTime() + instanceExpireTime) {
                    candidate.add(instance);
                }
            }

            for (RemotePairInstance deletable: candidate) {
                destroyInstance(deletable, holder);
                // Not reached if destroyInstance throws; the exception ends maintenance, and the
                // remaining candidates wait for a later call.
                this.context.getPortReserver().releasePort(deletable.getSelfPort());
            }
        }
    }

    /**
     * Builds a SelfPair configuration that monitors on this storage's REST IP and selfPort and
     * points its instance side at the remote storage's REST IP and remotePort, then wraps it in a
     * new RemotePairInstance that the caller lists.
     */
    private RemotePairInstance createInstance(
            RemotePairInstanceDef def,
            int selfPort,
            int remotePort)
            throws RipException {
        StorageEntity self = def.getSelfStorage();
        StorageEntity remote = def.getRemoteStorage();
        // Checked before an instance ID is reserved, so nothing needs releasing on this error.
        if (remote == null) {
            LogMsg msg = RipMessage.get().DMN_EXTERNAL_STORAGE_NOT_FOUND();
            throw new RipException(msg);
        }

        HorcmInstantceIdReserver reserver = this.context.getIdReserver();
        // The ID also picks the configuration file through getHorcmConfFile, so each pair gets its
        // own file.
        int instanceId = reserver.reserveId();

        try {
            HorcmConf config = InstanceControllerUtil.
                    getHorcmConf(this.context, self, this.instanceConf);
            config.setType(HorcmConfigType.SelfPair);
            config.setFile(this.context.getHorcmConfFile(instanceId));
            config.setInstanceId(instanceId);

            config.setMonIpAddress(self.getRestIp());
            config.setMonService(selfPort);
            config.setPhysicalSerialNumber(StorageModelUtil.editSerialNumberForRaidManager(
                    self.getModel(), self.getSerialNumber()));

            config.setDevGroup(def.getCopyGroupName());
            config.setLdevGroup(def.getSelfDeviceGroupName());

            config.setInstIpAddress(remote.getRestIp());
            config.setInstService(remotePort);
            config.setInstPath(def.getSelfPathGroupId());

            RemotePairInstance instance = new RemotePairInstance();
            instance.setInstanceDef(def);
            instance.setSelfInstance(new RaidManagerInstance(
                    this.context, config, self.getVendorType(), self));
            instance.setSelfPort(selfPort);
            instance.setRemotePort(remotePort);

            return instance;
        } catch (Throwable t) {
            // Any failure after the reservation returns the ID; the port remains the caller's to
            // release.
            reserver.releaseId(instanceId);
            throw t;
        }
    }

    /**
     * Releases the pair's instance ID, stops its RaidManagerInstance and removes it from holder;
     * ports and firewall rules are left to callers.
     */
    private void destroyInstance(RemotePairInstance instance, List<RemotePairInstance> holder)
            throws ProcessInvocationException {
        RaidManagerInstance inst = instance.getSelfInstance();
        int id = inst.getInstanceId();

        this.context.getIdReserver().releaseId(id);
        inst.stop();

        holder.remove(instance);
    }

    /**
     * Stops every pair in both lists, collecting failures instead of stopping at the first; ports,
     * firewall rules and the peers' halves are not handled here.
     */
    @Override
    public void close() throws RipException {
        String METHOD_NAME = "close";
        HorcmInstantceIdReserver reserver = this.context.getIdReserver();

        List<Throwable> failed = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            List<RemotePairInstance> list = (i == 0) ? this.pairInstanceForSelf : this.pairInstanceForRemote;
            for (RemotePairInstance pair : list) {
                RaidManagerInstance inst = pair.getSelfInstance();

                if (inst != null) {
                    try {
                        int id = inst.getInstanceId();
                        reserver.releaseId(id);
                        inst.stop();
                    } catch (Throwable t) {
                        failed.add(t);
                    }
                }
            }

            // The list is cleared even when some stops failed, so a failed pair is not tried again
            // by a later call.
            list.clear();
        }

        if (!failed.isEmpty()) {
            LogMsg trcMsg = RipMessage.get().TRACE_DMN_EXT_RM_INSTANCE_STOP_FAILED();
            logger.put(METHOD_NAME, trcMsg);

            // All collected failures are attached as suppressed exceptions to one
            // ProcessInvocationException.
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            ProcessInvocationException e = new ProcessInvocationException(msg);
            for (Throwable t : failed) {
                e.addSuppressed(t);
            }
            throw e;
        }
    }
}
