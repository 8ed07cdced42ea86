/*
 * Runs one REST job that creates a local copy pair. It first rejects the request when
 * DataReductionUtil reports data-reduction mode for the P-vol and S-vol LDEVs and force copy is
 * not requested. It then either creates two device groups plus a copy group, or adds two device
 * groups to an existing copy group after name and LDEV checks. Next it opens a local pair channel,
 * checks that both volumes are SMPL, creates the pair and waits for PSUS or PAIR. On failure it
 * deletes the device groups this job created, and setup must run before executeJob.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestUtil;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.CompositeChannel;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.LdevGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.utils.DataReductionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Job for Local copy pair creation.
 */
public class CreateLocalPairJob extends DefaultJob {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateLocalPairJob.class);

    /**
     * Reads the pair state through the pair manager, once before creation to check the SMPL status
     * and once after the status wait.
     */
    private GetLocalPairLogic logic;

    /**
     * Used for the first channel of the composite channel and for the local pair channel; it is
     * also passed to the superclass.
     */
    private Authentication pAuth;
    /**
     * Used only as the second credential when the composite channel is opened.
     */
    private Authentication sAuth;
    /**
     * Set only by setup and passed unchanged to every device group and copy group create or delete
     * call.
     */
    private String type;
    private RestQuery query;
    private LocalPair input;

    /**
     * Status that both volumes must report before the pair is created; any other value aborts the
     * job.
     */
    private static final String CHECK_STATUS_SMPL = "SMPL";

    /**
     * CreateLocalPairJob constructor
     *
     * @param resoruceType resourcetype of creating LocalPair
     * @param rip context for RipManager
     * @param pAuth authentication for P volume
     * @param sAuth authentication for S volume
     * @param query query of Rest API
     * @param logic GetLocalPairLogic
     */
    public CreateLocalPairJob(String resoruceType, RipManagerContext rip, Authentication pAuth,
            Authentication sAuth, RestQuery query, GetLocalPairLogic logic) {
        super(resoruceType, rip, pAuth, query);
        this.logic = logic;
        this.pAuth = pAuth;
        this.sAuth = sAuth;
        // Kept for its storage value, which the data-reduction check needs.
        this.query = query;
    }

    /**
     * setup method of CreateLocalPairJob
     *
     * @param input copy pair information that add
     */
    public void setup(LocalPair input) {
        // executeJob reads input and type without null checks, so this must be called before the
        // job runs.
        this.input = input;
        this.type = "M";
    }

    /**
     * Create Copy pair.
     *
     * @param context JobContext
     * @return list containing the object ID of the created copy pair
     */
    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        logger.beginMethod(METHOD_NAME);

        // The returned ID is derived from the input alone, before any storage call, and is
        // returned only if every step below succeeds.
        String instanceId = PairConstUtil.makeObjectIdForLocalCopyPair(input);
        ArrayList<String> resultList = new ArrayList<String>();
        resultList.add(instanceId);
        // This channel is used only for the data-reduction check and is closed before any group
        // work starts.
        try (IChannel session = RestUtil.openGeneralChannel(rip, auth)) {
            // A null isDataReductionForceCopy counts as false, so omitting it blocks creation
            // whenever data-reduction mode is reported.
            boolean ForceCopy = false;
            if (this.input.getIsDataReductionForceCopy() != null) {
                ForceCopy = this.input.getIsDataReductionForceCopy();
            }

            // The list order is P-vol first, then S-vol.
            List<Integer> ldevIds = new ArrayList<Integer>();
            ldevIds.add(input.getPvolLdevId());
            ldevIds.add(input.getSvolLdevId());
            DataReductionUtil drdUtil = new DataReductionUtil();
            if (drdUtil.checkDataReductionMode(query.getStorage(), session, ldevIds)) {
                // The error names isDataReductionForceCopy as a missing required parameter, so the
                // caller learns it must be set to true.
                if (!ForceCopy) {
                    LogMsg msg = RipMessage.get()
                            .REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED("isDataReductionForceCopy");
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(msg);
                }
            }
        }

        LdevGroupManager ldevGroupManager = new LdevGroupManager(rip, input);

        try {
            // Channel element 0 serves every device group lookup; indexes 0 and 1 in
            // createDeviceGroup select the first and second channel.
            try (CompositeChannel instanceList = ldevGroupManager.openGeneralChannels(pAuth, sAuth)) {
                List<DeviceGroup> deviceGroupListMine = ldevGroupManager
                        .getDeviceGroupMine(instanceList.getElements().get(0));

                if (input.getIsNewGroupCreation()) {
                    List<DeviceGroup> deviceGroupListALL = ldevGroupManager
                            .getDeviceGroupALL(instanceList.getElements().get(0));

                    // A non-empty copy group search result means the requested copy group name is
                    // already taken, so new creation is refused.
                    if (ldevGroupManager.getSearchResultOnlyCopyGroupList().size() > 0) {
                        LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_ALREADY_EXIST(input.getCopyGroupName());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }

                    // The name clash check is skipped when the storage reports no device groups at
                    // all.
                    if (deviceGroupListALL.size() != 0) {
                        List<DeviceGroup> newlist = ldevGroupManager.getOwnDeviceGroupList();
                        for (DeviceGroup temp : newlist) {
                            if (checkDeviceGroupNameExist(temp.getDeviceGroupName(), deviceGroupListALL)) {
                                LogMsg msg = RipMessage.get()
                                        .REST_COPY_DEVICE_GROUP_ALREADY_EXIST(temp.getDeviceGroupName());
                                logger.put(METHOD_NAME, msg);
                                throw new RestException(msg);
                            }
                        }
                    }

                    // Index 0 is created first; if index 1 fails, index 0 is deleted so that no
                    // single device group is left behind, and the original error is rethrown.
                    ldevGroupManager.createDeviceGroup(instanceList, 0, this.type);
                    try {
                        ldevGroupManager.createDeviceGroup(instanceList, 1, this.type);
                    } catch (Throwable e) {
                        ldevGroupManager.deleteDeviceGroup(instanceList, 0, this.type);
                        throw e;
                    }

                    try {
                        // If creating the copy group fails, the index-free delete removes the
                        // device groups created just above.
                        ldevGroupManager.createCopyGroup(instanceList, this.type);
                    } catch (Throwable e) {
                        ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
                        throw e;
                    }
                } else {
                    // Add-to-existing branch: the copy group must already exist and be operable,
                    // and it does not create a copy group.
                    List<DeviceGroup> newlist = ldevGroupManager.getOwnDeviceGroupList();

                    if (ldevGroupManager.getSearchResultOnlyCopyGroupList().size() == 0) {
                        LogMsg msg = RipMessage.get()
                                .REST_COPY_ADD_COPY_GROUP_IS_NOT_EXIST(input.getCopyGroupName());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                    if (!ldevGroupManager.isDeviceAllValid()) {
                        LogMsg msg = RipMessage.get()
                                .REST_COPY_COPY_GROUP_CANNOT_OPERATED(input.getCopyGroupName());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                    // Index 0 is treated as the P-vol and index 1 as the S-vol, as the log labels
                    // show. Each own device group name must already exist among this side's
                    // groups, while its pair name and LDEV must be unused there.
                    for (int i = 0; i < newlist.size(); i++) {
                        DeviceGroup temp = newlist.get(i);
                        if (!checkDeviceGroupNameExist(temp.getDeviceGroupName(), deviceGroupListMine)) {
                            LogMsg msg = RipMessage.get()
                                    .REST_COPY_ADD_DEVICE_GROUP_IS_NOT_EXIST(temp.getDeviceGroupName());
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(msg);
                        }

                        if (checkPairNameExist(temp.getCopyPairName(), deviceGroupListMine)) {
                            LogMsg msg = RipMessage.get()
                                    .REST_COPY_VALUE_ALREADY_USED("copyPairName", temp.getCopyPairName());
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(msg);
                        }

                        if (checkLdevUsed(temp.getLdevId(), deviceGroupListMine)) {
                            String logLabel = "";
                            // The label relies on the own device group list holding the P-vol
                            // entry first.
                            if (i == 0) {
                                logLabel = "pvolLdevId";
                            } else {
                                logLabel = "svolLdevId";
                            }
                            LogMsg msg = RipMessage.get()
                                    .REST_COPY_VALUE_ALREADY_USED(logLabel, String.valueOf(temp.getLdevId()));
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(msg);
                        }
                    }

                    // Same create-then-undo order as the new-group branch, but without creating a
                    // copy group.
                    ldevGroupManager.createDeviceGroup(instanceList, 0, this.type);
                    try {
                        ldevGroupManager.createDeviceGroup(instanceList, 1, this.type);
                    } catch (Throwable e) {
                        ldevGroupManager.deleteDeviceGroup(instanceList, 0, this.type);
                        throw e;
                    }
                }

                IPairManager pairManager = PairManagerFactory.createInstance(rip, input);
                // wantRecovery lets the outer catch delete the device groups; each path that has
                // already deleted them clears it so the delete is not repeated.
                boolean wantRecovery = true;
                // Stays true only if opening the local pair channel throws, which makes the outer
                // catch use the copy-group-cannot-be-created message.
                boolean isStartError = true;
                try (LocalPairChannel rmInstances = pairManager.openLocalPairChannel(pAuth)) {
                    isStartError = false;

                    if (input.getIsNewGroupCreation() == false) {
                        try {
                            // An existing copy group's instance is restarted for the replication
                            // type; if the restart fails, the new device groups are deleted here.
                            rmInstances.getInstance().restart(input.getReplicationType());
                        } catch (Throwable e) {
                            wantRecovery = false;
                            ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
                            throw e;
                        }
                    }
                    try {
                        List<LocalPair> pairs = this.logic.getPair(pairManager, rmInstances, input);
                        // Exactly one pair must describe the requested P-vol and S-vol; null, zero
                        // or several entries count as an unexpected error.
                        if (pairs == null || pairs.size() != 1) {
                            LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(msg);
                        }

                        // For example, a P-vol reporting PAIR is rejected with its LDEV ID and
                        // that status, before createPair is attempted.
                        if (!CHECK_STATUS_SMPL.equals(pairs.get(0).getPvolStatus())) {
                            LogMsg msg = RipMessage.get()
                                    .REST_COPY_INVALID_STATUS_LDEV(pairs.get(0).getPvolLdevId(),
                                            pairs.get(0).getPvolStatus());
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(msg);
                        }

                        if (!CHECK_STATUS_SMPL.equals(pairs.get(0).getSvolStatus())) {
                            LogMsg msg = RipMessage.get()
                                    .REST_COPY_INVALID_STATUS_LDEV(pairs.get(0).getSvolLdevId(),
                                            pairs.get(0).getSvolStatus());
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(msg);
                        }

                        pairManager.createPair(rmInstances);
                    } catch (Throwable e) {
                        wantRecovery = false;
                        // Any failure in the checks or in createPair deletes the device groups. An
                        // existing group's instance is then restarted, while for a new group the
                        // channel is told the copy group was deleted.
                        ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
                        if (input.getIsNewGroupCreation() == false) {
                            rmInstances.getInstance().restart(input.getReplicationType());
                        } else {
                            rmInstances.notifyCopyGroupDeleted(input.getReplicationType());
                        }
                        throw e;
                    }
                    // Once the pair exists, later failures, such as in the status wait, leave the
                    // groups in place.
                    wantRecovery = false;

                    // With autoSplit true the job waits for PSUS, otherwise for PAIR, so the call
                    // returns only after the requested end state is reached.
                    if (input.getAutoSplit()) {
                        pairManager.waitStatusChange(rmInstances, LocalPair.STATUS.PSUS);
                    } else {
                        pairManager.waitStatusChange(rmInstances, LocalPair.STATUS.PAIR);
                    }

                    // This final read only rejects null; the list's content is not used.
                    List<LocalPair> pairs = this.logic.getPair(pairManager, rmInstances, input);
                    if (pairs == null) {
                        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                } catch (Throwable e1) {
                    // Reached for failures while opening the channel or before any inner handler
                    // ran, and for errors thrown from the inner catches, where wantRecovery is
                    // already false.
                    if (wantRecovery) {
                        ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
                    }

                    // Only a RipException thrown while opening the local pair channel is
                    // converted; every other error is rethrown as is.
                    if (isStartError && e1 instanceof RipException) {
                        throw PairConstUtil.convertRipExceptionLogMsg(
                                (RipException) e1, RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_CREATED());
                    }
                    throw e1;
                }
            }
        } finally {
            // The method end is logged on success and on every exception path.
            logger.endMethod(METHOD_NAME);
        }

        // The list holds exactly one element, the object ID built from the input.
        return resultList;
    }

    /**
     * This method is to check whether the device group name is already used or not.
     *
     * @param deviceGroupName The device group name which user want to create.
     * @param list The list of device groups to search.
     * @return True if the device group name is already used and false if not used.
     */
    private boolean checkDeviceGroupNameExist(String deviceGroupName, List<DeviceGroup> list) {
        // A linear scan with case-sensitive equals on each listed name; an empty list gives false.
        boolean ret = false;
        for (DeviceGroup temp : list) {
            if (temp.getDeviceGroupName().equals(deviceGroupName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * This method is used to check whether local copy pair name is already used or not.
     *
     * @param pairName The local copy pair name which user want to create.
     * @param list The list of device groups to search.
     * @return True if local copy pair name is already used or false if not used.
     */
    private boolean checkPairNameExist(String pairName, List<DeviceGroup> list) {
        boolean ret = false;
        for (DeviceGroup temp : list) {
            // Compares each listed pair name with equals against the requested one and stops at
            // the first match.
            if (temp.getCopyPairName().equals(pairName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * This method is used to check whether the Ldev of copy group is already used.
     *
     * @param ldev The Ldev id that user want to create.
     * @param list The list of device groups to search.
     * @return True if the Ldev is already used or false if not used.
     */
    private boolean checkLdevUsed(int ldev, List<DeviceGroup> list) {
        boolean ret = false;
        for (DeviceGroup temp : list) {
            // A primitive int comparison; the first group with the same LDEV ID ends the scan with
            // true.
            if (temp.getLdevId() == ldev) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
