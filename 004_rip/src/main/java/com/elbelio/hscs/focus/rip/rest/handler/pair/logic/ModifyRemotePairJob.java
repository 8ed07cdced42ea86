/*
 * Runs a split or resync of a remote copy pair or copy group as a job. setup must be called first
 * to supply the request template and the operation, which executeJob reads. executeJob checks the
 * request against the remote storage and opens a Raid Manager channel through the IPairManager the
 * factory picks. It checks the volume attribute when a P-VOL-only or S-VOL-only option is given,
 * then issues the modify command and waits for the target status. createWaitStatus and
 * checkOnlyPvolParamOrSvolParam read the template, and the second stores its findings in fields
 * that executeJob uses.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairOperation;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.ArrayList;
import java.util.List;

/**
 * PairのModifyする部分のロジック
 *
 */
public class ModifyRemotePairJob extends DefaultJob {

    /**
     * Authentication for the primary storage, used to open the pair channel.
     */
    private Authentication pAuth;

    private PairOperation operation;

    private RemotePair input;

    private RestQuery query;

    /**
     * Set only by checkOnlyPvolParamOrSvolParam, when the request carries doSwapPvol.
     */
    private boolean isPvol = false;

    /**
     * Set only by checkOnlyPvolParamOrSvolParam, and also passed to waitRemoteStatusChange.
     */
    private boolean isSvol = false;

    /**
     * Name of the request attribute that made the job P-VOL-only or S-VOL-only, shown in the
     * rejection message.
     */
    private String attribute = null;

    /**
     * REST-APIのハンドラー
     */
    public ModifyRemotePairJob(
            String resourceType,
            RipManagerContext rip,
            Authentication pAuth,
            Authentication sAuth,
            RestQuery query) {
        super(resourceType, rip, pAuth, query);
        this.pAuth = pAuth;
        this.query = query;
    }

    /**
     * 設定内容を格納
     * 複数のOperationを行う場合、各自で条件を判断する
     * @param template 設定内容
     * @param operation 指定された処理
     */
    public void setup(RemotePair template, PairOperation operation) {
        this.input = template;
        this.operation = operation;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        // インスタンスID生成
        String instanceId = null;
        // Without a copy pair name the whole copy group is targeted, so the ID is built for the
        // group.
        if (input.getCopyPairName() == null) {
            instanceId = PairConstUtil.makeObjectIdForRemoteCopyGroup(input);
        } else {
            instanceId = PairConstUtil.makeObjectIdForRemoteCopyPair(input);
        }
        ArrayList<String> resultList = new ArrayList<>();
        resultList.add(instanceId);

        // A type 3 request with a consistency group ID gets fence level "never" in the template
        // before the pair manager is created from it.
        if (input.getReplicationTypeInteger().equals(3) && input.getConsistencyGroupId() != null) {
            input.setFenceLevel("never");
        }
        StorageEntity remoteStorage = RestUtil.getRemoteStorageInfo(rip, input.getLocalStorageDeviceId(),
                input.getRemoteStorageDeviceId());
        //700系かつQuorumDiskを作成したい時
        if (PairConstUtil.is700Series(remoteStorage) && input.getReplicationTypeInteger().equals(3)) {
            LogMsg msg = RipMessage.get().REST_UNSUPPORTED_VALUE_FOR_THE_SPECIFIED_STORAGE("replicationType",
                    PairConstUtil.getRemoteReplicationTypeString(input.getReplicationTypeInteger(),
                            PairConstUtil.getIndexRowReplicationType(query)), remoteStorage.getDevId());
            throw new RestException(msg);
        }

        // 処理対象の選択
        IPairManager pairManager = PairManagerFactory.createRemoteInstance(rip, input);
        // isStartError stays true only until the channel is open. The catch therefore turns only
        // opening failures that isRemotePairInstanceStartFailure recognises into a "cannot be
        // operated" error for the instance ID, and rethrows every other error unchanged.
        boolean isStartError = true;
        try (RemotePairChannel rmInstances = pairManager.openRemotePairChannel(pAuth, query)) {
            isStartError = false;
            // Null for operations other than SPLIT and RESYNC, which also skip the switch below.
            RemotePair.STATUS status = createWaitStatus();

            // Pvol/Svol判定
            checkOnlyPvolParamOrSvolParam();
            // The volume check runs only when an attribute flag is set. It then rejects a wrong
            // side, SMPL and PSANDFENCE before any modify command, so requests without such
            // attributes are not checked for SMPL here.
            if (isPvol || isSvol) {
                ProcessResult volChkResult = pairManager.remotePairVolChk(rmInstances);
                int targetVolAttribute = volChkResult.getReturnValue();
                if (isSvol && targetVolAttribute == PairConstUtil.CONST_VOLCHK_PVOL) {
                    LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED_ATTRIBUTE(attribute, "P-VOL", "S-VOL");
                    throw new RestException(msg);
                }
                if (isPvol && targetVolAttribute == PairConstUtil.CONST_VOLCHK_SVOL) {
                    LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED_ATTRIBUTE(attribute, "S-VOL", "P-VOL");
                    throw new RestException(msg);
                }
                if (targetVolAttribute == PairConstUtil.CONST_VOLCHK_SMPL) {
                    LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED_SMPL(instanceId);
                    throw new RestException(msg);
                }
                if (targetVolAttribute == PairConstUtil.CONST_VOLCHK_PSANDFENCE) {
                    LogMsg msg = RipMessage.get().REST_COPY_CANNOT_OPERATED_PSANDFENCE(instanceId);
                    throw new RestException(msg);
                }
            }
            // Each operation waits for the status from createWaitStatus after its command. Any
            // other operation changes nothing and only returns the ID.
            switch (operation) {
            case SPLIT:
                pairManager.modifyRemotePair(rmInstances, LocalPair.ModifyMode.SPLIT);
                pairManager.waitRemoteStatusChange(rmInstances, status, isSvol);
                break;
            case RESYNC:
                pairManager.modifyRemotePair(rmInstances, LocalPair.ModifyMode.RESYNC);
                pairManager.waitRemoteStatusChange(rmInstances, status, isSvol);
                break;
            default:
                break;
            }
        } catch (RipException e) {
            if (isStartError && PairConstUtil.isRemotePairInstanceStartFailure(e)) {
                LogMsg msg = RipMessage.get().REST_COPY_PAIR_INSTANCE_CANNOT_OPERATED(instanceId);
                throw new RestException(msg);
            } else {
                throw (e);
            }
        }

        return resultList;
    }

    /**
     * SPLIT waits for PSUS unless svolOperationMode is "SSWS" in any case; "ssws", for example,
     * waits for SSUS. RESYNC waits for PAIR, and other operations return null.
     */
    private RemotePair.STATUS createWaitStatus() {
        RemotePair.STATUS status = null;
        switch (operation) {
        case SPLIT:
            status = RemotePair.STATUS.PSUS;
            // テンプレートにsvolOperationModeがSSWSの場合、ステータスをSSUSとして扱う
            if ("SSWS".equalsIgnoreCase(input.getSvolOperationMode())) {
                status = RemotePair.STATUS.SSUS;
            // テンプレートにsvolOperationModeがPSUSの場合、ステータスをPSUSとして扱う
            } else if ("PSUS".equalsIgnoreCase(input.getSvolOperationMode())) {
                status = RemotePair.STATUS.PSUS;
            }
            break;
        case RESYNC:
            status = RemotePair.STATUS.PAIR;
            break;
        default:
            break;
        }
        return status;
    }

    /**
     * The checks run in the order svolOperationMode, doSwapSvol, doSwapPvol, and the first match
     * wins. A request with svolOperationMode "SSWS" and doSwapPvol true is therefore S-VOL-only,
     * with attribute "svolOperationMode". The flags are only ever set to true here.
     */
    private void checkOnlyPvolParamOrSvolParam() {
        // P-VOL側・S-VOL側でのみ指定可能な属性判定
        if (input.getSvolOperationMode() != null) {
            attribute = "svolOperationMode";
            this.isSvol = true;
        } else if (input.getDoSwapSvol()) {
            attribute = "doSwapSvol";
            this.isSvol = true;
        } else if (input.getDoSwapPvol()) {
            attribute = "doSwapPvol";
            this.isPvol = true;
        }
    }

}
