/*
 * Builds the list of remote copy pairs between two storages from RAID manager CLI output. getPair
 * first resolves both storages by device ID into fields. It then fetches the CLI rows through
 * IPairManager, groups them by pair volume name, and turns each group of two or more rows into one
 * RemotePair through createReturnObject. createReturnObject reads the storages and request that
 * getPair saved in fields, so it only works inside a getPair call, and one instance should serve
 * one getPair call at a time. Each pair then passes through adjustPairForView, which clears the
 * fields the view leaves out.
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
import com.elbelio.hscs.focus.rip.rest.temporaryinformation.TemporaryInformationSwitchAccessUtils;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Copy pair management REST API.
 *
 */
public class GetRemotePairLogic {

    /** Definition key of copy pair list. */
    private CliFieldMapping.CliJavaMapping<CliRemotePair> defs;

    /** Reference of IRipManager. */
    private RipManagerContext rip;

    /** Input data for copy task creation. */
    private RemotePair input;

    /** Instance data for copy creation source storage */
    private StorageEntity localStorage;

    /** Instance data for copy creation destination storage */
    private StorageEntity remoteStorage;

    /**
     * Constructor
     * @param defs Parsing definition for copy pair.
     * @param rip Reference of IRipManager.
     */
    public GetRemotePairLogic(CliFieldMapping.CliJavaMapping<CliRemotePair> defs, RipManagerContext rip) {
        // The mapping is given to the new CopyResultParser that each getPair call creates; rip is
        // the context used for the storage lookups.
        this.defs = defs;
        this.rip = rip;

    }

    /**
     * acquires the pair information.
     * @param pairManager Reference of pairManager.
     * @param rmInstances Reference of RM Instances.
     * @param inputInfo input info
     * @return  Instance data for copy pair.
     * @throws RipException When RM command execution failed.
     */
    public List<RemotePair> getPair(IPairManager pairManager, RemotePairChannel rmInstances, RemotePair inputInfo) throws RipException {
        // Delegates with a null substitution ID.
        return getPair(pairManager, rmInstances, inputInfo, null);
    }

    /**
     * Same as {@link #getPair(IPairManager, RemotePairChannel, RemotePair)}, with the paired
     * storages looked up under the substitution ID (see TemporaryInformationSwitchAccessUtils).
     */
    public List<RemotePair> getPair(IPairManager pairManager, RemotePairChannel rmInstances, RemotePair inputInfo,
            Long substitutionId) throws RipException {

        CopyResultParser<CliRemotePair> parser = new CopyResultParser<CliRemotePair>(this.defs);
        // Saved so that createReturnObject can copy the request's remote storage ID and device
        // group names into each pair.
        this.input = inputInfo;

        //set paired storage information
        this.localStorage = TemporaryInformationSwitchAccessUtils.findStorageByDevId(this.rip,
                inputInfo.getLocalStorageDeviceId(), substitutionId);
        this.remoteStorage = TemporaryInformationSwitchAccessUtils.findStorageByDevId(this.rip,
                inputInfo.getRemoteStorageDeviceId(), substitutionId);

        // A missing remote storage ends the call with status 500 before any CLI command runs.
        if (this.remoteStorage == null) {
            LogMsg msg = RipMessage.get().REST_STORAGE_ID_NOT_FOUND(inputInfo.getRemoteStorageDeviceId());
            throw new RestException(500, msg);
        }

        //get pair information
        List<CliRemotePair> cliPairs = pairManager.getRemotePairs(rmInstances, parser);

        // Each pair volume name is normally reported in two rows, one per side, and grouping by
        // name brings them together. Example: rows (pv1, P-VOL), (pv1, S-VOL) and (pv2, P-VOL)
        // give pv1 with two rows and pv2 with one row.
        Map<String, List<CliRemotePair>> cliResultMap = new HashMap<String, List<CliRemotePair>>();

        List<CliRemotePair> tempList = null;
        for (CliRemotePair temp : cliPairs) {
            tempList = cliResultMap.get(temp.getPairVol());
            if (tempList == null) {
                tempList = new ArrayList<CliRemotePair>();
                cliResultMap.put(temp.getPairVol(), tempList);
            }
            tempList.add(temp);
        }

        Set<String> keySet = cliResultMap.keySet();
        CliRemotePair firstPair = null;
        CliRemotePair secondPair = null;
        RemotePair pair = null;
        List<RemotePair> pairs = new ArrayList<RemotePair>();

        // A pair volume reported only once has no second row and is skipped. HashMap iteration
        // order is not defined, so the returned list has no stable order.
        for (String temp : keySet) {
            tempList = cliResultMap.get(temp);
            // Single-row groups such as pv2 above are skipped; groups with more than two rows use
            // only the first two in CLI order.
            if (tempList.size() < 2) {
                continue;
            }
            firstPair = tempList.get(0);
            secondPair = tempList.get(1);

            // The first row counts as the P-VOL side when its primaryOrSecondary is blank or
            // exactly "P-VOL"; otherwise the second row does. Example: a first row marked "S-VOL"
            // leads to createReturnObject(secondPair, firstPair).
            if (!PairConstUtil.isCliStringNotBlank(firstPair.getPrimaryOrSecondary())
            		|| "P-VOL".equals(firstPair.getPrimaryOrSecondary())) {
                pair = createReturnObject(firstPair, secondPair);

            } else {
                pair = createReturnObject(secondPair, firstPair);
            }
            pairs.add(pair);
        }

        // Callers get null rather than an empty list when no volume had two rows, including when
        // the CLI returned nothing.
        if (pairs.isEmpty()) {
        	return null;
        }
    	return pairs;
    }

    /**
     * Create return information.
     * @param pvolCliPair pvol cli pair.
     * @param svolCliPair svol cli pair.
     * @throws RipException RipException
     * @return RemotePair RemotePair
     */
    private RemotePair createReturnObject(CliRemotePair pvolCliPair, CliRemotePair svolCliPair) throws RipException {

        RemotePair pair = new RemotePair();

        String pvolDeviceId = null;
        String svolDeviceId = null;

        // The P-VOL row's sequence number is compared with the local storage's serial number as
        // edited for the RAID manager. A match puts the P-VOL on the local storage; any other
        // value puts it on the remote storage and the S-VOL on the local one.
        if (pvolCliPair.getSeqNumber().equals(String.valueOf(StorageModelUtil.editSerialNumberForRaidManager(
        		this.localStorage.getModel(), this.localStorage.getSerialNumber())))) {
            pvolDeviceId = this.localStorage.getDevId();
            svolDeviceId = this.remoteStorage.getDevId();
        } else {
            pvolDeviceId = this.remoteStorage.getDevId();
            svolDeviceId = this.localStorage.getDevId();
        }

        // The replication type comes from the first side, P-VOL first, whose status is not SMPL,
        // ignoring case. When both sides are SMPL it stays null, and the journal, quorum and I/O
        // mode fields below stay unset.
        if (!RemotePair.STATUS.SMPL.name().equalsIgnoreCase(pvolCliPair.getStatus())) {
            pair.setReplicationTypeInteger(createReplicationType(pvolCliPair));
        } else if (!RemotePair.STATUS.SMPL.name().equalsIgnoreCase(svolCliPair.getStatus())) {
            pair.setReplicationTypeInteger(createReplicationType(svolCliPair));
        }

        //set pvol information
        pair.setCopyGroupName(pvolCliPair.getGroup());
        pair.setCopyPairName(pvolCliPair.getPairVol());
        pair.setPvolStorageDeviceId(pvolDeviceId);
        pair.setPvolLdevId(PairConstUtil.editIntegerItem(pvolCliPair.getLdevNumber()));
        pair.setPvolStatus(pvolCliPair.getStatus());

        //set svol information
        pair.setSvolStorageDeviceId(svolDeviceId);
        pair.setSvolLdevId(PairConstUtil.editIntegerItem(svolCliPair.getLdevNumber()));
        pair.setSvolStatus(svolCliPair.getStatus());

        //set detail information
        if (pair.getReplicationTypeInteger() != null) {
            // For type 2, each side's jid becomes its journal ID. For type 3, the P-VOL row's jid
            // is reported as the quorum disk ID, together with both sides' read/write mode. Type 1
            // adds nothing.
            if (pair.getReplicationTypeInteger() == 2) {
                pair.setPvolJournalId(PairConstUtil.editIntegerItem(pvolCliPair.getJid()));
                pair.setSvolJournalId(PairConstUtil.editIntegerItem(svolCliPair.getJid()));
            } else if (pair.getReplicationTypeInteger() == 3) {
                pair.setQuorumDiskId(PairConstUtil.editIntegerItem(pvolCliPair.getJid()));
                pair.setPvolIOMode(pvolCliPair.getReadOrWrite());
                pair.setSvolIOMode(svolCliPair.getReadOrWrite());
            }
        }
        // The progress rate is copied only while the P-VOL status is COPY, ignoring case.
        if (RemotePair.STATUS.COPY.name().equalsIgnoreCase(pair.getPvolStatus())) {
            pair.setCopyProgressRate(PairConstUtil.editIntegerItem(pvolCliPair.getCopyProgressRate()));
        }
        // A blank fence column leaves the fence level unset.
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

        pair.setRemoteStorageDeviceId(this.input.getRemoteStorageDeviceId());
        pair.setLocalDeviceGroupName(this.input.getLocalDeviceGroupName());
        pair.setRemoteDeviceGroupName(this.input.getRemoteDeviceGroupName());
        // The ID is built while every value set above is still present. adjustPairForView then
        // nulls the request's storage and group values and most of the raw CLI columns, so
        // building the ID after that call would hand those fields to it as null.
        pair.setRemoteMirrorCopyPairId(PairConstUtil.makeObjectIdForRemoteCopyPair(pair));

        pair = adjustPairForView(pair);

        return pair;
    }

    /**
     * Adjust response for viewer.
     * @param pair Pair info.
     * @return input Pair info.
     */
    private static RemotePair adjustPairForView(RemotePair pair) {

        // Nulls each field the view omits, including ones that createReturnObject has just filled;
        // the same object is changed in place and returned.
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
     * Create replication type
     * @param cliPair cli pair
     * @return replication type
     */
    private static Integer createReplicationType(CliRemotePair cliPair) {

        // The order of tests decides the result: a fence of "async" in any case gives 2 even when
        // jid is set; otherwise a jid that isCliStringNotBlank accepts gives 3, and anything else
        // gives 1. Example: fence "ASYNC" with jid "5" gives 2, fence "data" with jid "0" gives 3,
        // fence "never" with a blank jid gives 1.
        Integer replicationType = null;

        if ("async".equalsIgnoreCase(cliPair.getFence())) {
            replicationType = 2; // Async
        } else if (PairConstUtil.isCliStringNotBlank(cliPair.getJid())) {
            replicationType = 3;
        } else {
            replicationType = 1;// Sync
        }

        return replicationType;
    }
}
