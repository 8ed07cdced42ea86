/*
 * Creates one RAID Manager instance for a single storage and registers it in the shared pool under
 * the storage's UK. It first reserves an ID and then a port, because the config file path comes
 * from the ID and the monitor service comes from the port. It then builds a single-host
 * configuration from them and constructs the instance. If any step throws, whatever was reserved
 * so far is released and the exception is rethrown, so a failed start leaves no reservation
 * behind.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.general;

import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.HorcmConfigType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.InstanceParticularConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerInstance;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.InstanceControllerUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.instance.base.InstanceUtils;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * インスタンス起動担当
 */
class GeneralInstanceStarter {

    /** コンテキスト */
    protected RaidManagerContext context;

    /** インスタンスの固有構成情報 */
    protected InstanceParticularConf instanceConf;
    
    /** インスタンスプール */
    private final GeneralInstancePool instancePool;

    /** ストレージ情報 */
    protected StorageEntity storage;

    /**
     * コンストラクタ
     * 
     * @param context
     *            コンテキスト
     * @param instanceConf
     *            インスタンスの固有構成情報
     * @param instancePool
     *            インスタンスプール
     * @param storage
     *            ストレージ情報
     */
    public GeneralInstanceStarter(RaidManagerContext context, InstanceParticularConf instanceConf,
            GeneralInstancePool instancePool, StorageEntity storage) {
        this.context = context;
        this.instanceConf = instanceConf;
        this.instancePool = instancePool;
        this.storage = storage;
    }

    /**
     * 実行
     * 
     * @return 新インスタンス
     * @throws RipException
     *             本メソッドの実行に失敗した場合
     */
    public RaidManagerInstance execute() throws RipException {

        // Both start at -1 so the catch block can release unconditionally; a failure before a
        // reservation leaves that value at -1, which InstanceUtils skips.
        int reservedId = -1;
        int reservedPort = -1;
        RaidManagerInstance instance = null;

        try {
            reservedId = InstanceUtils.reserveId(context);

            String restIp = InstanceUtils.getIpAddress();
            reservedPort = InstanceUtils.reservePort(context, restIp);

            HorcmConf primaryConfig = createHorcmConf(restIp, reservedId, reservedPort);

            // The instance carries the config built above. If adding it to the pool throws, the
            // catch below still releases the ID and port.
            instance = new RaidManagerInstance(context, primaryConfig, storage.getVendorType(), storage);

            // プールに追加する
            instancePool.addInstance(storage.getUk(), instance);

            return instance;
        } 
        catch (Throwable t) {
            // 失敗した場合は予約したIDとポートを解放する
            InstanceUtils.releaseId(context, reservedId);
            InstanceUtils.releasePort(context, reservedPort);
            // The original Throwable propagates unchanged after cleanup; nothing is wrapped or
            // logged here.
            throw t;
        }
    }

    /**
     * RAID manager構成情報を生成する
     * 
     * @param restIp
     *            REST APIのIPアドレス
     * @param reservedId
     *            ID
     * @param reservedPort
     *            ポート
     * @return RAID manager構成情報
     */
    private HorcmConf createHorcmConf(String restIp, int reservedId, int reservedPort) {

        // 構成ファイルの基本情報を設定
        HorcmConf config = InstanceControllerUtil.getHorcmConf(context, storage, instanceConf);

        // 自ホストのみ構成で設定
        config.setType(HorcmConfigType.SelfSingle);

        // 構成ファイルの設定
        config.setFile(context.getHorcmConfFile(reservedId));

        // ストレージ情報、ポート、IDを設定
        config.setStorageUk(storage.getUk());
        // The monitor address and service are exactly the reserved IP and port. The ID both names
        // the config file and is stored on the config, which InstanceStopper later reads to
        // release the ID and port.
        config.setMonIpAddress(restIp);
        config.setMonService(reservedPort);
        config.setPhysicalSerialNumber(
                StorageModelUtil.editSerialNumberForRaidManager(storage.getModel(), storage.getSerialNumber()));

        config.setInstanceId(reservedId);
        
        // ダミーLUを使用する
        config.setDummyLU(true);

        return config;
    }

}
