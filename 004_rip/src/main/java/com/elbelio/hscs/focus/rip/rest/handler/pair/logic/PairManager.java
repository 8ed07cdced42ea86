/*
 * Builds and runs RAID Manager pair commands for one local or remote copy group, described by a
 * LocalPair or RemotePair request. A constructor copies the request's group, pair, consistency
 * group, copy pace and device group names into fields, and the open methods turn the same request
 * into a local or remote channel. Each pair operation takes a channel from that object and first
 * stores any state the commands need, such as the instance ID, modify mode or S-VOL flag. It then
 * calls a build method that configures a PairDisplay, PairSplit, PairResync, PairEvtWait or
 * PairVolChk and executes it. Subclasses supply the create command, and isRemote selects the
 * command type and the remote-only options.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairDisplay;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairEvtWait;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairResync;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairSplit;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairVolChk;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerCli;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.PairInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairInstanceDef;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationSwitchAccessUtils;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Fields come from one request at construction, and the operations write more of them
 * (remoteInstanceId, modifyMode, isSvol) for the build methods to read afterwards, so calls on one
 * instance should not overlap.
 */
public abstract class PairManager implements IPairManager {

    /** ロガー */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(PairManager.class);

    /** 構成情報数 */
    public static final int CONF_COUNT = 2; // P-VOLとS-VOL

    /**
     * Position of the P-VOL entry among the CONF_COUNT entries; INDEX_S_VOL takes the other
     * position, 1.
     */
    public static final int INDEX_P_VOL = 0;

    public static final int INDEX_S_VOL = 1;

    /** ローカルコンシストレーショングループパラメータ */
    protected LocalPair pair = null;

    /** リモートコンシストレーショングループパラメータ */
    protected RemotePair remotePair = null;

    /** コンシストレーショングループ名 */
    protected String copyGroupName = null;

    /** コンシストレーショングループペア名 */
    protected String pairName = null;

    /** リモートの場合True */
    protected boolean isRemote = false;

    /** コンシストレーショングループ指定の有無 */
    protected boolean isConsistencyGroup = false;

    /** コンシストレーショングループID */
    protected Integer consistencyGroupId = null;

    /**
     * Copied from the LocalPair request; buildModifyCommand reads quick mode from pair directly
     * rather than from this field.
     */
    protected boolean quickMode = false;

    /**
     * Set only by the LocalPair constructor; the RemotePair constructor leaves it false.
     */
    protected boolean autoSplit = false;

    /** コピーペース */
    protected Integer copyPace = null;

    /** Modify機能mode */
    protected LocalPair.ModifyMode modifyMode = null;

    /**
     * Written by waitRemoteStatusChange and read by the RemotePair form of buildEvtWaitCommand to
     * choose sstatus() over status().
     */
    protected boolean isSvol = false;

    /** P-VOLデバイスグループ名 */
    protected String pvolDeviceGroupName = null;

    /** S-VOLデバイスグループ名 */
    protected String svolDeviceGroupName = null;

    /** リモートストレージ */
    protected StorageEntity remoteStorage = null;

    /** リモートインスタンスID */
    protected Integer remoteInstanceId = null;

    /** RipManagerContext */
    private RipManagerContext rip = null;

    /**
     * コンストラクタ。
     * 
     * @param rip
     *            RipManagerContext
     * 
     * @param pair
     *                コンシストレーショングループパラメータ
     */
    protected PairManager(RipManagerContext rip, LocalPair pair) {
        // Only the local request is kept, so remotePair stays null. Methods that read remotePair,
        // namely the remote open methods and the remote branches of buildModifyCommand, need the
        // RemotePair constructor.
        this.rip = rip;
        this.pair = pair;
        copyGroupName = pair.getCopyGroupName();
        pairName = pair.getCopyPairName();
        isConsistencyGroup = pair.getIsConsistencyGroup();
        consistencyGroupId = pair.getConsistencyGroupId();

        // Quick mode and auto-split come only from the local request; the remote constructor
        // leaves both false.
        quickMode = pair.getQuickMode();
        autoSplit = pair.getAutoSplit();
        copyPace = pair.getCopyPace();
        // The true/false argument marks the P-VOL and S-VOL side. The resulting names are attached
        // to every command built later, and they are recomputed the same way when a channel is
        // opened.
        pvolDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(pair.getPvolDeviceGroupName(), copyGroupName,
                true);
        svolDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(pair.getSvolDeviceGroupName(), copyGroupName,
                false);
    }

    /**
     * コンストラクタ。
     * 
     * @param rip
     *            RipManagerContext
     * 
     * @param pair
     *                コンシストレーショングループパラメータ
     */
    protected PairManager(RipManagerContext rip, RemotePair pair) {
        this.rip = rip;
        // Here pair stays null, so openLocalPairChannel and the local branches of
        // buildModifyCommand cannot be used with an instance made this way.
        this.remotePair = pair;
        copyGroupName = pair.getCopyGroupName();
        pairName = pair.getCopyPairName();
        isConsistencyGroup = pair.getIsConsistencyGroup();
        consistencyGroupId = pair.getConsistencyGroupId();

        copyPace = pair.getCopyPace();
        // The local device group name takes the P-VOL side and the remote one the S-VOL side.
        pvolDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(pair.getLocalDeviceGroupName(), copyGroupName,
                true);
        svolDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(pair.getRemoteDeviceGroupName(), copyGroupName,
                false);
    }

    /**
     * ペア状態参照コマンド作成
     * 
     * @param rmInstance
     *            IChannel
     * 
     * @return ペア状態参照コマンドクラス
     */
    protected RaidManagerCli<?> buildGetCommand(IChannel rmInstance) {
        // Remote instances build commands of type "H" and local ones "M"; the same choice is also
        // stored on the command with setType.
        String type = isRemote ? "H" : "M";
        PairDisplay pairDisplay = rmInstance.createPairDisplay(type);
        // Remote displays add fc() to the options used for local ones. With no pair name, the
        // command covers the whole copy group.
        if (isRemote) {
            if (pairName != null) {
                pairDisplay.group(copyGroupName).pair(pairName).cli().fe().fc();
            } else {
                pairDisplay.group(copyGroupName).cli().fe().fc();
            }
        } else {
            if (pairName != null) {
                pairDisplay.group(copyGroupName).pair(pairName).cli().fe();
            } else {
                pairDisplay.group(copyGroupName).cli().fe();
            }
        }

        // The names, device group names and remote details set below travel with the command
        // object. In this class remoteInstanceId is null until a remote operation has read it from
        // the channel and stored it.
        pairDisplay.setCopyGroupName(copyGroupName);
        pairDisplay.setCopyPairName(pairName);
        pairDisplay.setLocalDeviceGroupName(pvolDeviceGroupName);
        pairDisplay.setRemoteDeviceGroupName(svolDeviceGroupName);
        pairDisplay.setLocalGroup(!isRemote);
        pairDisplay.setType(type);
        pairDisplay.setInstanceId(remoteInstanceId);
        pairDisplay.setRemoteStorage(remoteStorage);
        return pairDisplay;
    }

    /**
     * ペア生成コマンド作成
     * 
     * @return ペア生成コマンドクラス
     */
    protected abstract RaidManagerCli<?> buildCreateCommand(IChannel rmInstance);

    /**
     * ペア削除コマンド作成
     * 
     * @param rmInstance
     *            IChannel
     * 
     * @return ペア削除コマンドクラス
     */
    protected RaidManagerCli<?> buildDeleteCommand(IChannel rmInstance) {
        // The delete is expressed as a split with simplex(), applied to the whole group, or only
        // to the named pair when pairName is set.
        String type = isRemote ? "H" : "M";
        PairSplit pairSplit = rmInstance.createPairSplit(type);

        if (pairName != null) {
            pairSplit.group(copyGroupName).pair(pairName).simplex();
        } else {
            pairSplit.group(copyGroupName).simplex();
        }

        pairSplit.setCopyGroupName(copyGroupName);
        pairSplit.setCopyPairName(pairName);
        pairSplit.setLocalDeviceGroupName(pvolDeviceGroupName);
        pairSplit.setRemoteDeviceGroupName(svolDeviceGroupName);
        pairSplit.setLocalGroup(!isRemote);
        pairSplit.setType(type);
        pairSplit.setInstanceId(remoteInstanceId);
        pairSplit.setRemoteStorage(remoteStorage);

        return pairSplit;
    }

    /**
     * ペア情報通知コマンド作成
     * 
     * @param rmInstance
     *            IChannel
     * 
     * @param status
     *            LocalPair.STATUS
     * 
     * @param timeout
     *            タイムアウト時間 (指定秒)
     * 
     * @return ペア情報通知コマンドクラス
     */
    protected RaidManagerCli<?> buildEvtWaitCommand(IChannel rmInstance, LocalPair.STATUS status, int timeout,
            int interval) {
        // The status is passed in lower case, and the timeout and interval are turned into decimal
        // strings; for example, 600 and 5 become "600" and "5".
        String type = isRemote ? "H" : "M";
        PairEvtWait pairEvtWait = rmInstance.createPairEvtWait(type);

        if (pairName != null) {
            pairEvtWait.group(copyGroupName).pair(pairName).status(status.toLowerCase())
                    .timeoutInterval(Integer.toString(timeout), Integer.toString(interval));
        } else {
            pairEvtWait.group(copyGroupName).status(status.toLowerCase())
                    .timeoutInterval(Integer.toString(timeout), Integer.toString(interval));
        }

        pairEvtWait.setCopyGroupName(copyGroupName);
        pairEvtWait.setCopyPairName(pairName);
        pairEvtWait.setLocalDeviceGroupName(pvolDeviceGroupName);
        pairEvtWait.setRemoteDeviceGroupName(svolDeviceGroupName);
        pairEvtWait.setLocalGroup(!isRemote);
        pairEvtWait.setType(type);
        pairEvtWait.setInstanceId(remoteInstanceId);
        pairEvtWait.setRemoteStorage(remoteStorage);

        return pairEvtWait;
    }

    /**
     * ペア情報通知コマンド作成
     * 
     * @param rmInstance
     *            IChannel
     * 
     * @param status
     *            RemotePair.STATUS
     * 
     * @param timeout
     *            タイムアウト時間 (指定秒)
     * 
     * @return ペア情報通知コマンドクラス
     */
    protected RaidManagerCli<?> buildEvtWaitCommand(IChannel rmInstance, RemotePair.STATUS status, int timeout,
            int interval) {
        // Same as the LocalPair form, except that isSvol, set by waitRemoteStatusChange, switches
        // the status check from status() to sstatus().
        String type = isRemote ? "H" : "M";
        PairEvtWait pairEvtWait = rmInstance.createPairEvtWait(type);

        if (pairName != null) {
            if (isSvol) {
                pairEvtWait.group(copyGroupName).pair(pairName).sstatus(status.toLowerCase())
                        .timeoutInterval(Integer.toString(timeout), Integer.toString(interval));
            } else {
                pairEvtWait.group(copyGroupName).pair(pairName).status(status.toLowerCase())
                        .timeoutInterval(Integer.toString(timeout), Integer.toString(interval));
            }
        } else {
            if (isSvol) {
                pairEvtWait.group(copyGroupName).sstatus(status.toLowerCase())
                        .timeoutInterval(Integer.toString(timeout), Integer.toString(interval));
            } else {
                pairEvtWait.group(copyGroupName).status(status.toLowerCase())
                        .timeoutInterval(Integer.toString(timeout), Integer.toString(interval));
            }

        }

        pairEvtWait.setCopyGroupName(copyGroupName);
        pairEvtWait.setCopyPairName(pairName);
        pairEvtWait.setLocalDeviceGroupName(pvolDeviceGroupName);
        pairEvtWait.setRemoteDeviceGroupName(svolDeviceGroupName);
        pairEvtWait.setLocalGroup(!isRemote);
        pairEvtWait.setType(type);
        pairEvtWait.setInstanceId(remoteInstanceId);
        pairEvtWait.setRemoteStorage(remoteStorage);

        return pairEvtWait;
    }

    /**
     * modifyMode must be set before this runs, as modifyPair and modifyRemotePair do; a switch on
     * a null enum throws NullPointerException. Modes other than SPLIT, RESTORE and RESYNC give
     * null. The remote branches read remotePair and the local ones read pair, so isRemote has to
     * match the constructor used.
     */
    protected RaidManagerCli<?> buildModifyCommand(IChannel channel) {

        String type = isRemote ? "H" : "M";

        switch (modifyMode) {
        case SPLIT:
            PairSplit pairSplit = channel.createPairSplit(type);
            pairSplit.group(copyGroupName);
            if (pairName != null) {
                pairSplit.pair(pairName);
            }
            // splitプロパティ
            if (isRemote) {
                // The access mode matches case-insensitively. "R" gives read(), "rw" or "RW" gives
                // readWrite(), and any other value, including null, adds neither.
                if ("r".equalsIgnoreCase(remotePair.getSvolAccessMode())) {
                    pairSplit.read();
                } else if ("rw".equalsIgnoreCase(remotePair.getSvolAccessMode())) {
                    pairSplit.readWrite();
                }

                // The S-VOL operation mode maps SSWS to optionR("S") and PSUS to optionR("B");
                // other values add no option.
                if ("SSWS".equalsIgnoreCase(remotePair.getSvolOperationMode())) {
                    pairSplit.optionR("S");
                } else if ("PSUS".equalsIgnoreCase(remotePair.getSvolOperationMode())) {
                    pairSplit.optionR("B");
                }

                // Either flag alone is enough to add optionP().
                if (remotePair.getDoPvolWriteProtect() || remotePair.getDoDataSuspend())
                {
                    pairSplit.optionP();
                }
            } else {
                // The local split reads quick mode, force suspend and the copy-pace check from
                // pair. The pace value itself comes from the copyPace field, which was copied from
                // the same request.
                if (pair.getQuickMode()) {
                    pairSplit.quickMode();
                } else {
                    pairSplit.normalMode();
                }
                if (pair.getCopyPace() != null) {
                    pairSplit.copyPace(String.valueOf(copyPace));
                }
                if (pair.getForceSuspend()) {
                    pairSplit.forceSuspend();
                }
            }
            pairSplit.setCopyGroupName(copyGroupName);
            pairSplit.setCopyPairName(pairName);
            pairSplit.setLocalDeviceGroupName(pvolDeviceGroupName);
            pairSplit.setRemoteDeviceGroupName(svolDeviceGroupName);
            pairSplit.setLocalGroup(!isRemote);
            pairSplit.setType(type);
            pairSplit.setInstanceId(remoteInstanceId);
            pairSplit.setRemoteStorage(remoteStorage);

            return pairSplit;

        case RESTORE:
        // RESTORE and RESYNC share one resync command. For local pairs, RESTORE differs only by
        // the restore() option added at the end.
        case RESYNC:
            PairResync pairResync = channel.createPairResync(type);
            pairResync.group(copyGroupName);
            if (pairName != null) {
                pairResync.pair(pairName);
            }
            if (isRemote) {
                // Failback uses the MU number when one is given; otherwise it is plain failback.
                if (remotePair.getDoFailback()) {
                    if (remotePair.getFailbackMuNumber() != null) {
                        pairResync.isFailbackWithMuNunber(remotePair.getFailbackMuNumber());
                    } else {
                        pairResync.isFailback();
                    }
                }
                // When both swap flags are set, swaps() wins and swapp() is not added.
                if (remotePair.getDoSwapSvol()) {
                    pairResync.swaps();
                } else if (remotePair.getDoSwapPvol()) {
                    pairResync.swapp();
                }
                // Within a consistency group, the fence level goes through fence() and the group
                // ID, if present, through ctg(). Outside a group, the fence level goes through
                // fencelevel(). Blank or null fence levels are skipped in both cases.
                if (isConsistencyGroup) {
                    pairResync.isCTG();
                    if (StringUtils.isNotBlank(remotePair.getFenceLevel())) {
                        // Lower-casing with Locale.ENGLISH keeps the result independent of the
                        // default locale; for example, "DATA" always becomes "data".
                        pairResync.fence(remotePair.getFenceLevel().toLowerCase(Locale.ENGLISH));
                    }
                    if (consistencyGroupId != null) {
                        pairResync.ctg(String.valueOf(consistencyGroupId));
                    }
                } else {
                    if (StringUtils.isNotBlank(remotePair.getFenceLevel())) {
                        pairResync.fencelevel(remotePair.getFenceLevel().toLowerCase(Locale.ENGLISH));
                    }
                }

                // The null check reads remotePair, but the value sent is the copyPace field, which
                // the remote constructor took from the same request.
                if (remotePair.getCopyPace() != null) {
                    pairResync.copyPace(String.valueOf(copyPace));
                }
            } else {
                if (pair.getQuickMode()) {
                    pairResync.quickMode();
                } else {
                    pairResync.normalMode();
                }
                if (pair.getCopyPace() != null) {
                    pairResync.copyPace(String.valueOf(copyPace));
                }
                if (modifyMode.equals(LocalPair.ModifyMode.RESTORE)) {
                    pairResync.restore();
                }
            }
            pairResync.setCopyGroupName(copyGroupName);
            pairResync.setCopyPairName(pairName);
            pairResync.setLocalDeviceGroupName(pvolDeviceGroupName);
            pairResync.setRemoteDeviceGroupName(svolDeviceGroupName);
            pairResync.setLocalGroup(true);
            pairResync.setType(type);
            pairResync.setInstanceId(remoteInstanceId);
            pairResync.setRemoteStorage(remoteStorage);

            return pairResync;

        default:
            return null;
        }

    }

    /**
     * Checks the volumes of the copy group, or of one pair when pairName is set. The command
     * carries the same group, device group and remote details as the other commands.
     */
    protected RaidManagerCli<?> buildVolChkCommand(IChannel channel) {

        String type = isRemote ? "H" : "M";

        PairVolChk pairVolChk = channel.createPairVolChk(type);
        pairVolChk.group(copyGroupName);
        if (pairName != null) {
            pairVolChk.pair(pairName);
        }

        pairVolChk.setCopyGroupName(copyGroupName);
        pairVolChk.setCopyPairName(pairName);
        pairVolChk.setLocalDeviceGroupName(pvolDeviceGroupName);
        pairVolChk.setRemoteDeviceGroupName(svolDeviceGroupName);
        pairVolChk.setLocalGroup(!isRemote);
        pairVolChk.setType(type);
        pairVolChk.setInstanceId(remoteInstanceId);
        pairVolChk.setRemoteStorage(remoteStorage);

        return pairVolChk;
    }

    /**
     * ローカルコンシストレーショングループ用RAIDMGR要求Instanceオープン
     * 
     * @param pAuth
     *            認証情報
     * 
     * @return コンシストレーショングループ用RAIDMGR要求Instance
     * 
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public LocalPairChannel openLocalPairChannel(Authentication pAuth) throws RipException {

        // Needs the LocalPair constructor, because the storage is looked up from the P-VOL device
        // ID of pair.
        StorageEntity storage = RestUtil.findStorageByDevId(rip, pair.getPvolDeviceId());

        // These names are derived exactly as in the constructor, so they equal pvolDeviceGroupName
        // and svolDeviceGroupName.
        String pDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(pair.getPvolDeviceGroupName(),
                copyGroupName, true);

        String sDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(pair.getSvolDeviceGroupName(),
                copyGroupName, false);

        LocalPairInstanceDef def = new LocalPairInstanceDef(storage, copyGroupName, pDeviceGroupName, sDeviceGroupName);

        // Each operation later takes the primary channel from the returned object inside
        // try-with-resources, which closes it when the command ends.
        LocalPairChannel rmInstances = RestUtil.openLocalPairChannel(rip, def, pAuth);
        return rmInstances;

    }

    /**
     * Opens a local channel described pair by pair rather than by device groups, using the storage
     * and group name of this manager's own request.
     */
    @Override
    public LocalPairChannel openLocalPairChannel(Authentication pAuth, List<LocalPair> pairs) throws RipException {
        StorageEntity storage = RestUtil.findStorageByDevId(rip, pair.getPvolDeviceId());

        // Without device group names the instances list the LDEVs of the given pairs one by one.
        LocalPairInstanceDef def = new LocalPairInstanceDef(storage, copyGroupName, null, null);
        List<PairInfo> primaryPairInfos = new ArrayList<PairInfo>();
        List<PairInfo> secondaryPairInfos = new ArrayList<PairInfo>();
        // Each target adds one entry to each list at the same position, so the primary and
        // secondary lists stay aligned. An empty pairs list gives two empty lists, and the S-VOL
        // entries carry no MU number.
        for (LocalPair target : pairs) {
            primaryPairInfos.add(createPairInfo(target.getCopyPairName(), target.getPvolLdevId(),
                    target.getPvolMuNumber()));
            secondaryPairInfos.add(createPairInfo(target.getCopyPairName(), target.getSvolLdevId(), null));
        }
        def.setPrimaryPairInfos(primaryPairInfos);
        def.setSecondaryPairInfos(secondaryPairInfos);

        return RestUtil.openLocalPairChannel(rip, def, pAuth);
    }

    /**
     * A null MU number stays null; otherwise it is passed as its decimal string, so 2 becomes "2".
     */
    private static PairInfo createPairInfo(String pairName, Integer ldevNumber, Integer muNumber) {
        PairInfo info = new PairInfo();
        info.setPairName(pairName);
        info.setLdevNumber(ldevNumber);
        info.setMuNumber(muNumber == null ? null : muNumber.toString());
        return info;
    }

    /**
     * リモートコンシストレーショングループ用RAIDMGR要求Instanceオープン
     * 
     * @param pAuth
     *            認証情報
     * @param query
     *            query情報
     * @return コンシストレーショングループ用RAIDMGR要求Instance
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public RemotePairChannel openRemotePairChannel(Authentication pAuth, RestQuery query) throws RipException {
        // An empty REST IP address and cipher mode off mean that a remote storage which cannot be
        // found fails the request.
        return openRemotePairChannel(pAuth, query, "", false);
    }

    @Override
    public RemotePairChannel openRemotePairChannel(Authentication pAuth, RestQuery query, Long substitutionId)
            throws RipException {
        // Without a substitution ID, the normal remote-storage lookup is used.
        if (substitutionId == null) {
            return openRemotePairChannel(pAuth, query);
        }
        // The remote storage is looked up through the temporary-information utility, keyed by the
        // substitution ID. A missing storage becomes a RestException with status 500.
        StorageEntity storage = TemporaryInformationSwitchAccessUtils.findStorageByDevId(rip,
                remotePair.getRemoteStorageDeviceId(), substitutionId);
        if (storage == null) {
            LogMsg msg = RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(remotePair.getRemoteStorageDeviceId());
            throw new RestException(500, msg);
        }
        // Kept on the manager, as openRemotePairChannel does, so commands built later carry it.
        remoteStorage = storage;
        // The local REST IP address is empty and cipher mode is off, the same values the plain
        // overload passes.
        return openRemotePairChannelCipher(pAuth, query, storage, "", false);
    }

    /**
     * リモートコンシストレーショングループ用RAIDMGR要求Instanceオープン
     * 
     * @param pAuth
     *            認証情報
     * @param query
     *            query情報
     * @param remoteRestIpAdress
     *            REST-IPアドレス(暗号化ストレージ用)
     * @param isCipherMode
     *            暗号化ストレージかどうか(true:暗号化ストレージ,false:暗号化ストレージでない)
     * @return コンシストレーショングループ用RAIDMGR要求Instance
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public RemotePairChannel openRemotePairChannel(Authentication pAuth, RestQuery query, String remoteRestIpAdress,
            boolean isCipherMode) throws RipException {
        // Both storages are looked up by device ID. remoteStorage is stored on the manager so that
        // later commands carry it, even when it is null.
        StorageEntity localStorage = RestUtil.findStorageByDevId(rip, remotePair.getLocalStorageDeviceId());
        remoteStorage = RestUtil.findStorageByDevId(rip, remotePair.getRemoteStorageDeviceId());

        // A missing remote storage is an error only when no REST IP address is given; with an
        // address, the method goes on with a null remote storage. For example, an address of ""
        // with no matching storage gives a RestException with status 500.
        if (remoteStorage == null && "".equals(remoteRestIpAdress)) {
            LogMsg msg = RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(remotePair.getRemoteStorageDeviceId());
            throw new RestException(500, msg);
        }

        String pDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(remotePair.getLocalDeviceGroupName(),
                copyGroupName, true);

        String sDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(remotePair.getRemoteDeviceGroupName(),
                copyGroupName, false);

        RemotePairInstanceDef def = new RemotePairInstanceDef(true, localStorage, remoteStorage, copyGroupName,
                pDeviceGroupName, sDeviceGroupName);

        // A path group ID of null or 0 leaves the definition's own values. Any other value, say 3,
        // is set for both the self and the remote side.
        if (remotePair.getPathGroupId() != null && !remotePair.getPathGroupId().equals(0)) {
            def.setSelfPathGroupId(remotePair.getPathGroupId());
            def.setRemotePathGroupId(remotePair.getPathGroupId());
        }

        // The remote credential is built from the request query and the remote storage.
        Credential remoteCredit = RestUtil.createCredential(query, remoteStorage);

        RemotePairChannel rmInstances = RestUtil.openRemotePairChannel(rip, def, pAuth, remoteCredit,
                remoteRestIpAdress, isCipherMode);
        return rmInstances;

    }

    /**
     * リモートコンシストレーショングループ用RAIDMGR要求Instanceオープン
     * 
     * @param pAuth
     *            認証情報
     * @param query
     *            query情報
     * @param remoteStorage
     *            リモートストレージ情報
     * @param localRestIpAdress
     *            REST-IPアドレス(暗号化ストレージ用)
     * @param isCipherMode
     *            暗号化ストレージかどうか(true:暗号化ストレージ,false:暗号化ストレージでない)
     * @return コンシストレーショングループ用RAIDMGR要求Instance
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public RemotePairChannel openRemotePairChannelCipher(Authentication pAuth, RestQuery query,
            StorageEntity remoteStorage, String localRestIpAdress, boolean isCipherMode) throws RipException {
        // Unlike openRemotePairChannel, this method uses the remoteStorage argument as given and
        // does not store it on the manager. Callers that need it on later commands set the field
        // themselves, as the substitution overload does.
        StorageEntity localStorage = RestUtil.findStorageByDevId(rip, remotePair.getLocalStorageDeviceId());

        String pDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(remotePair.getLocalDeviceGroupName(),
                copyGroupName, true);

        String sDeviceGroupName = PairConstUtil.chkAndCreateDeviceGroupName(remotePair.getRemoteDeviceGroupName(),
                copyGroupName, false);

        RemotePairInstanceDef def = new RemotePairInstanceDef(true, localStorage, remoteStorage, copyGroupName,
                pDeviceGroupName, sDeviceGroupName);

        // Same path group rule as in openRemotePairChannel: null or 0 leaves the defaults.
        if (remotePair.getPathGroupId() != null && !remotePair.getPathGroupId().equals(0)) {
            def.setSelfPathGroupId(remotePair.getPathGroupId());
            def.setRemotePathGroupId(remotePair.getPathGroupId());
        }

        Credential remoteCredit = RestUtil.createCredential(query, remoteStorage);

        RemotePairChannel rmInstances = RestUtil.openRemotePairChannel(rip, def, pAuth, remoteCredit, localRestIpAdress,
                isCipherMode);
        return rmInstances;

    }

    /**
     * コンシストレーショングループ生成
     * 
     * @param rmInstances
     *            RAIDMGR要求Instance
     * 
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public void createPair(LocalPairChannel rmInstances) throws RipException {

        // A local create runs on the primary channel, which try-with-resources closes once the
        // subclass-built command returns or throws.
        try (IChannel channel = rmInstances.getPrimaryChannel()) {
            buildCreateCommand(channel).execute(new int[] { 0 });
        }

    }

    /**
     * コンシストレーショングループ構成状態取得
     * 
     * @param rmInstances
     *            RAIDMGR要求Instance
     * @param stdout
     *            コピーペア構成保持クラス
     * 
     * @return コンシストレーショングループ構成リスト
     * @throws ProcessInvocationException
     *             ProcessInvocationExceptionを発行する
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public List<CliPair> getPairs(LocalPairChannel rmInstances, CopyResultParser<CliPair> stdout)
            throws ProcessInvocationException, RipException {

        List<CliPair> pairs = new ArrayList<>();

        try (IChannel channel = rmInstances.getPrimaryChannel()) {
            // The parser passed in collects the display output, and its resources are then copied
            // into a new list; if the parser holds no resources, the list is empty.
            buildGetCommand(channel).execute(stdout, new int[] { 0 });
            // 各ペア情報から構成情報を作成
            for (CliPair cli : stdout.getResources()) {
                pairs.add(cli);
            }
        }
        return pairs;
    }

    /**
     * リモートコンシストレーショングループ構成状態取得
     * 
     * @param rmInstances
     *            RAIDMGR要求Instance
     * @param stdout
     *            コピーペア構成保持クラス
     * 
     * @return リモートコンシストレーショングループ構成リスト
     * @throws ProcessInvocationException
     *             ProcessInvocationExceptionを発行する
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public List<CliRemotePair> getRemotePairs(RemotePairChannel rmInstances, CopyResultParser<CliRemotePair> stdout)
            throws ProcessInvocationException, RipException {

        List<CliRemotePair> pairs = new ArrayList<>();

        // Remote operations run on the self channel rather than the primary one.
        try (IChannel channel = rmInstances.getSelfChannel()) {

            // instanceID取得
            remoteInstanceId = rmInstances.getInstance().getSelfInstance().getConfig().getInstanceId();

            buildGetCommand(channel).execute(stdout, new int[] { 0 });
            // 各ペア情報から構成情報を作成
            for (CliRemotePair cli : stdout.getResources()) {
                pairs.add(cli);
            }
        }

        return pairs;
    }

    /**
     * コンシストレーショングループ削除
     * 
     * @param rmInstances
     *            RAIDMGR要求Instance
     * 
     * @throws ProcessInvocationException
     *             ProcessInvocationExceptionを発行する
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public void deletePair(LocalPairChannel rmInstances) throws ProcessInvocationException, RipException {

        // Deletion runs the split-to-simplex command on the primary channel.
        try (IChannel channel = rmInstances.getPrimaryChannel()) {
            buildDeleteCommand(channel).execute(new int[] { 0 });
        }

    }

    /**
     * コンシストレーショングループ情報通知コマンド
     * 
     * @param rmInstances
     *            RAIDMGR要求Instance
     * @param status
     *            ステータス
     * 
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public void waitStatusChange(LocalPairChannel rmInstances, LocalPair.STATUS status) throws RipException {

        String methodName = "waitStatusChange";

        ProcessResult pr;
        try (IChannel channel = rmInstances.getPrimaryChannel()) {
            // The wait timeout and interval come from the REST configuration. The REST client
            // timeout is compared with the wait timeout after that timeout is converted to
            // milliseconds.
            RestEnv restEnv = RestConfigHolder.getConfig().getRestEnv();
            int timeout = restEnv.getPairEvtWaitTimeOut();
            int interval = restEnv.getPairEvtWaitTimeOutInterval();

            Authentication authentication = channel.getAuthentication();
            boolean isCipher = DmnUtil.isCipherProxyModeOnHCSREST(authentication);
            int restClinetTimeout = restEnv.getConnectionTimeout();
            // Each retry uses this fixed per-attempt timeout in milliseconds, converted to seconds
            // for the command.
            int replaceTimeout = 50000;

            // 暗号化ストレージでRAID Managerコマンドのタイムアウトが
            // RESTクライアントのタイムアウトを超過する場合は、
            // 短いタイムアウトでpairevtwaitを繰り返し実行して監視する。
            int timeout_ms = PairConstUtil.getTimeout_ms(timeout);

            // The wait is split only when both conditions hold: cipher proxy mode is on, and the
            // configured wait exceeds the REST client timeout. Otherwise one pairevtwait runs with
            // the full configured timeout.
            if (isCipher && timeout_ms > restClinetTimeout) {
                // The number of attempts is derived from the full timeout and the per-attempt
                // timeout. Each attempt logs its index, starting at 0.
                int retryCount = PairConstUtil.getWaitStatusRetryCount(timeout_ms, replaceTimeout);
                for (int i = 0; i < retryCount; i++) {
                    LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("pairevtwait retryCount=" + i);
                    logger.put(methodName, msg);
                    // Here execute() is called without an int array and the return value is
                    // checked directly, so a non-zero result only moves on to the next attempt.
                    pr = buildEvtWaitCommand(channel, status, PairConstUtil.getTimeout_s(replaceTimeout), interval)
                            .execute();

                    // 正常終了で監視終了（全リトライがタイムアウトしても正常終了として扱う）
                    if (pr.getReturnValue() == 0) {
                        return;
                    }
                }
            } else {
                buildEvtWaitCommand(channel, status, timeout, interval).execute(new int[] { 0 });
            }

        }
    }

    /**
     * コンシストレーショングループ情報通知コマンド
     * 
     * @param rmInstances
     *            RAIDMGR要求Instance
     * @param status
     *            ステータス
     * 
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public void waitRemoteStatusChange(RemotePairChannel rmInstances, RemotePair.STATUS status, boolean isSvol)
            throws RipException {

        String methodName = "waitRemoteStatusChange";

        ProcessResult pr;
        // Stored before any command is built, because buildEvtWaitCommand reads isSvol to choose
        // sstatus() over status().
        this.isSvol = isSvol;

        try (IChannel channel = rmInstances.getSelfChannel()) {

            // instanceID取得
            remoteInstanceId = rmInstances.getInstance().getSelfInstance().getConfig().getInstanceId();

            RestEnv restEnv = RestConfigHolder.getConfig().getRestEnv();
            // Remote waits use their own timeout and interval settings; the REST client timeout
            // and the splitting rule are the same as in waitStatusChange.
            int timeout = restEnv.getRemotePairEvtWaitTimeOut();
            int interval = restEnv.getRemotePairEvtWaitTimeOutInterval();

            Authentication authentication = channel.getAuthentication();
            boolean isCipher = DmnUtil.isCipherProxyModeOnHCSREST(authentication);
            int restClinetTimeout = restEnv.getConnectionTimeout();
            int replaceTimeout = 50000;

            int timeout_ms = PairConstUtil.getTimeout_ms(timeout);

            if (isCipher && timeout_ms > restClinetTimeout) {
                int retryCount = PairConstUtil.getWaitStatusRetryCount(timeout_ms, replaceTimeout);
                for (int i = 0; i < retryCount; i++) {
                    LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("pairevtwait retryCount=" + i);
                    logger.put(methodName, msg);
                    pr = buildEvtWaitCommand(channel, status, PairConstUtil.getTimeout_s(replaceTimeout), interval)
                            .execute();

                    // 正常終了で監視終了（全リトライがタイムアウトしても正常終了として扱う）
                    if (pr.getReturnValue() == 0) {
                        return;
                    }
                }
            } else {
                buildEvtWaitCommand(channel, status, timeout, interval).execute(new int[] { 0 });
            }

        }
    }

    /**
     * コンシストレーショングループ変更
     * 
     * @param rmInstances
     *            RAIDMGR要求Instance
     * 
     * @throws RipException
     *             RipExceptionを発行する
     */
    @Override
    public void modifyPair(LocalPairChannel rmInstances, LocalPair.ModifyMode modifyMode) throws RipException {

        // buildModifyCommand switches on this field, so it must be set before the command is
        // built. This local path leaves remoteInstanceId as it is.
        this.modifyMode = modifyMode;

        try (IChannel channel = rmInstances.getPrimaryChannel()) {
            buildModifyCommand(channel).execute(new int[] { 0 });
        }

    }

    @Override
    public void modifyRemotePair(RemotePairChannel rmInstances, LocalPair.ModifyMode modifyMode) throws RipException {

        // The mode type is LocalPair.ModifyMode for remote pairs too. The instance ID is read
        // next, so the split or resync command carries it.
        this.modifyMode = modifyMode;

        try (IChannel channel = rmInstances.getSelfChannel()) {

            // instanceID取得
            remoteInstanceId = rmInstances.getInstance().getSelfInstance().getConfig().getInstanceId();

            buildModifyCommand(channel).execute(new int[] { 0 });
        }

    }

    @Override
    public void createRemotePair(RemotePairChannel rmInstances) throws RipException {

        try (IChannel channel = rmInstances.getSelfChannel()) {
            // instanceID取得
            remoteInstanceId = rmInstances.getInstance().getSelfInstance().getConfig().getInstanceId();

            buildCreateCommand(channel).execute(new int[] { 0 });
        }

    }

    @Override
    public void deleteRemotePair(RemotePairChannel rmInstances) throws ProcessInvocationException, RipException {

        try (IChannel channel = rmInstances.getSelfChannel()) {
            // instanceID取得
            remoteInstanceId = rmInstances.getInstance().getSelfInstance().getConfig().getInstanceId();

            buildDeleteCommand(channel).execute(new int[] { 0 });
        }

    }

    @Override
    public ProcessResult remotePairVolChk(RemotePairChannel rmInstances) throws RipException {
        try (IChannel channel = rmInstances.getSelfChannel()) {
            remoteInstanceId = rmInstances.getInstance().getSelfInstance().getConfig().getInstanceId();

            // Unlike the other operations, this one returns the result to the caller, and execute
            // is given the set {1, 2, 3, 236} instead of {0}. The self channel is closed before
            // the method returns.
            return buildVolChkCommand(channel).execute(new int[] { 1, 2, 3, 236 });
        }
    }

}
