/*
 * Builds REST remote pair objects from the rows of a Raid Manager pair listing. getPair looks up
 * the local and remote storages named in the request and fetches rows through an IPairManager. It
 * then groups the rows by pair volume name and hands the first two rows of each group to
 * createReturnObject as a P-VOL/S-VOL pair. createReturnObject reads the request and both storages
 * from fields that getPair sets on every call, so calls on one instance share that state.
 * adjustPairForView then strips request-only and raw CLI fields before each object is returned.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * REST-API内で Remote Pair Instanceを取得する際のロジック
 *
 */
public class GetRemotePairLogic {

    /**
     * Mapping given to a new CopyResultParser on each getPair call, which getRemotePairs uses to
     * turn command output into CliRemotePair rows.
     */
    private CliFieldMapping.CliJavaMapping<CliRemotePair> defs;

    /**
     * Context used to look up both storages by device ID.
     */
    private RipManagerContext rip;

    /**
     * Request of the current getPair call; createReturnObject copies its remote device ID and
     * group names into each result before building the object ID.
     */
    private RemotePair input;

    /**
     * Storage for the request's local device ID; its serial number decides which side of each pair
     * holds the P-VOL.
     */
    private StorageEntity localStorage;

    private StorageEntity remoteStorage;

    /**
     * コンストラクター
     * @param defs マッピングデータ
     * @param rip Raid Managerコマンドを実行するための情報
     */
    public GetRemotePairLogic(CliFieldMapping.CliJavaMapping<CliRemotePair> defs, RipManagerContext rip) {
        this.defs = defs;
        this.rip = rip;
    }

    /**
     * Remote Pair Instanceを取得します。
     *
     * @param pairManager 操作するためのハンドラ
     * @param rmInstances Raid Managerコマンドを呼び出すための情報
     * @param inputInfo 取得対象を指定する情報
     * @return 全てのRemote Pair Instanceの情報
     * @throws RipException 内部エラー
     */
    public List<RemotePair> getPair(IPairManager pairManager, RemotePairChannel rmInstances, RemotePair inputInfo) throws RipException {
        CopyResultParser<CliRemotePair> stdout = new CopyResultParser<>(defs);
        input = inputInfo;

        localStorage = RestUtil.findStorageByDevId(rip, inputInfo.getLocalStorageDeviceId());
        remoteStorage = RestUtil.findStorageByDevId(rip, inputInfo.getRemoteStorageDeviceId());

        // A missing remote storage ends the call with status 500 before getRemotePairs runs.
        if (remoteStorage == null) {
            LogMsg msg = RipMessage.get().REST_REMOTE_STORAGE_NOT_FOUND(inputInfo.getRemoteStorageDeviceId());
            throw new RestException(500, msg);
        }
        List<CliRemotePair> cliPairs = pairManager.getRemotePairs(rmInstances, stdout);

        // Rows are grouped by pair volume name in the order the list returns them, so each name's
        // first two rows are the first two the listing gave for it.
        Map<String, List<CliRemotePair>> cliResultMap = new HashMap<>();
        List<CliRemotePair> tempList = null;
        for (CliRemotePair temp : cliPairs) {
            tempList = cliResultMap.get(temp.getPairVol());
            if (tempList == null) {
                tempList = new ArrayList<>();
                cliResultMap.put(temp.getPairVol(), tempList);
            }
            tempList.add(temp);
        }

        Set<String> keySet = cliResultMap.keySet();
        CliRemotePair firstPair = null;
        CliRemotePair secondPair = null;
        RemotePair pair = null;
        List<RemotePair> pairs = new ArrayList<>();
        // Results follow HashMap key order, not the listing order, and any rows after the second
        // for a name are ignored.
        for (String temp : keySet) {
            tempList = cliResultMap.get(temp);
            // A pair volume seen only once has no second row and is skipped.
            if (tempList.size() < 2) {
                continue;
            }
            firstPair = tempList.get(0);
            secondPair = tempList.get(1);
            // If the first row is marked as anything other than "P-VOL", such as "S-VOL", the rows
            // are swapped so the P-VOL row is always the first argument; a blank marker keeps the
            // given order.
            if (PairConstUtil.isCliStringNotBlank(firstPair.getPrimaryOrSecondary()) && !"P-VOL".equals(firstPair.getPrimaryOrSecondary())) {
                pair = createReturnObject(secondPair, firstPair);
            } else {
                pair = createReturnObject(firstPair, secondPair);
            }
            pairs.add(pair);
        }
        // When no name had two rows the result is null rather than an empty list, so callers must
        // check for null.
        if (pairs.isEmpty()) {
            return null;
        } else {
            return pairs;
        }
    }

    /**
     * Fills one view object from a P-VOL row and its S-VOL row, using the localStorage,
     * remoteStorage and input fields that getPair set for this call.
     */
    private RemotePair createReturnObject(CliRemotePair pvolCliPair, CliRemotePair svolCliPair) throws RipException {
        RemotePair pair = new RemotePair();

        String pvolDeviceId = null;
        String svolDeviceId = null;
        // The P-VOL row's sequence number is compared with the local serial number as Raid Manager
        // formats it for the local model. A match puts the P-VOL on the local storage and the
        // S-VOL on the remote one; anything else reverses them.
        if (pvolCliPair.getSeqNumber().equals(String.valueOf(StorageModelUtil.editSerialNumberForRaidManager(localStorage.getModel(), localStorage.getSerialNumber())))) {
            pvolDeviceId = localStorage.getDevId();
            svolDeviceId = remoteStorage.getDevId();
        } else {
            pvolDeviceId = remoteStorage.getDevId();
            svolDeviceId = localStorage.getDevId();
        }

        //P-VOLのステータスをもとに、replicationType判定
        if (!RemotePair.STATUS.SMPL.name().equalsIgnoreCase(pvolCliPair.getStatus())) {
            pair.setReplicationTypeInteger(createReplicationType(pvolCliPair));
        } else if (!RemotePair.STATUS.SMPL.name().equalsIgnoreCase(svolCliPair.getStatus())) {
            pair.setReplicationTypeInteger(createReplicationType(svolCliPair));
        }
        pair.setCopyGroupName(pvolCliPair.getGroup());
        pair.setCopyPairName(pvolCliPair.getPairVol());
        pair.setPvolStorageDeviceId(pvolDeviceId);
        pair.setPvolLdevId(PairConstUtil.editIntegerItem(pvolCliPair.getLdevNumber()));
        pair.setPvolStatus(pvolCliPair.getStatus());
        pair.setSvolStorageDeviceId(svolDeviceId);
        pair.setSvolLdevId(PairConstUtil.editIntegerItem(svolCliPair.getLdevNumber()));
        pair.setSvolStatus(svolCliPair.getStatus());
        // Type 2 reads the jid column of each row as that side's journal ID. Type 3 reads the
        // P-VOL row's jid as the quorum disk ID, which fits createReplicationType choosing 3 only
        // when jid is not blank.
        if (pair.getReplicationTypeInteger() != null) {
            if (pair.getReplicationTypeInteger() == 2) {
                pair.setPvolJournalId(PairConstUtil.editIntegerItem(pvolCliPair.getJid()));
                pair.setSvolJournalId(PairConstUtil.editIntegerItem(svolCliPair.getJid()));
            } else if (pair.getReplicationTypeInteger() == 3) {
                pair.setQuorumDiskId(PairConstUtil.editIntegerItem(pvolCliPair.getJid()));
                pair.setPvolIOMode(pvolCliPair.getReadOrWrite());
                pair.setSvolIOMode(svolCliPair.getReadOrWrite());
            }
        }
        // The progress rate is set only while the P-VOL status is COPY, in any case, and stays
        // unset otherwise.
        if (RemotePair.STATUS.COPY.name().equalsIgnoreCase(pair.getPvolStatus())) {
            pair.setCopyProgressRate(PairConstUtil.editIntegerItem(pvolCliPair.getCopyProgressRate()));
        }
        if (PairConstUtil.isCliStringNotBlank(pvolCliPair.getFence())) {
            pair.setFenceLevel(pvolCliPair.getFence());
        }
        pair.setConsistencyGroupId(PairConstUtil.editIntegerItem(pvolCliPair.getCtg()));
        pair.setEm(pvolCliPair.getEm());
        pair.setExternalLdev(pvolCliPair.getExternalLdev());
        pair.setExternalSeqNumber(pvolCliPair.getExternalSeqNumber());
        pair.setLocalOrRemote(pvolCliPair.getLocalOrRemote());
        pair.setLu(pvolCliPair.getLu());
        pair.setAp(pvolCliPair.getAp());
        pair.setCm(pvolCliPair.getCm());
        pair.setM(pvolCliPair.getM());
        pair.setPortNumber(pvolCliPair.getPortNumber());
        pair.setPrimaryOrSecondary(pvolCliPair.getPrimaryOrSecondary());
        pair.setTid(pvolCliPair.getTid());
        // These request values are present when the object ID is built on the next lines, and
        // adjustPairForView then clears them, so they are not in the returned object.
        pair.setRemoteStorageDeviceId(input.getRemoteStorageDeviceId());
        pair.setLocalDeviceGroupName(input.getLocalDeviceGroupName());
        pair.setRemoteDeviceGroupName(input.getRemoteDeviceGroupName());
        pair.setRemoteMirrorCopyPairId(PairConstUtil.makeObjectIdForRemoteCopyPair(pair));

        pair = adjustPairForView(pair);

        return pair;
    }

    /**
     * Works on the given object in place and returns that same instance. It also clears raw CLI
     * columns that createReturnObject had just copied, such as Cm, M, Em, Lu and the port number.
     */
    private static RemotePair adjustPairForView(RemotePair pair) {
        //Modify用や未定義のストレージ情報はよける
        pair.setIsConsistencyGroup(null);
        pair.setCopyPace(null);
        pair.setFailbackMuNumber(null);
        pair.setSvolOperationMode(null);
        pair.setCm(null);
        pair.setM(null);
        pair.setExternalLdev(null);
        pair.setExternalSeqNumber(null);
        pair.setEm(null);
        pair.setPrimaryOrSecondary(null);
        pair.setTid(null);
        pair.setPortNumber(null);
        pair.setAp(null);
        pair.setLu(null);
        pair.setLocalOrRemote(null);
        pair.setDoInitialCopy(null);
        pair.setDoDeltaResyncSuspend(null);
        pair.setDoPvolWriteProtect(null);
        pair.setDoDataSuspend(null);
        pair.setDoFailback(null);
        pair.setDoSwapSvol(null);
        pair.setDoSwapPvol(null);
        pair.setRemoteStorageDeviceId(null);
        pair.setLocalDeviceGroupName(null);
        pair.setRemoteDeviceGroupName(null);

        return pair;
    }

    /**
     * A fence of "async" in any case gives 2 before jid is looked at; otherwise a non-blank jid
     * gives 3, and anything else gives 1. For example, fence "ASYNC" with jid "5" gives 2, fence
     * "NEVER" with jid "5" gives 3, and fence "DATA" with a blank jid gives 1.
     */
    private static Integer createReplicationType(CliRemotePair cliPair) {
        Integer replicationType = null;
        if ("async".equalsIgnoreCase(cliPair.getFence())) {
            replicationType = 2;
        } else if (PairConstUtil.isCliStringNotBlank(cliPair.getJid())) {
            replicationType = 3;
        } else {
            replicationType = 1;
        }
        return replicationType;
    }
}
