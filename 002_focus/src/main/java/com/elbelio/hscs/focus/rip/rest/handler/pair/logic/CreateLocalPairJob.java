/*
 * Creates a local copy pair as a job, either in a new copy group or by adding device groups to an
 * existing one. executeJob opens general channels with both authentications and checks names, pair
 * names and LDEVs against existing device groups. It then creates the two device groups (index 0,
 * then 1) and, for a new group, the copy group. Next it opens a local pair channel, restarts its
 * instance when adding, confirms both volumes are SMPL, creates the pair and waits for it to
 * settle. A failing step removes the device groups made earlier before rethrowing, and setup must
 * run first because it supplies the input and type.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.CompositeChannel;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.LdevGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.util.ArrayList;
import java.util.List;

public class CreateLocalPairJob extends DefaultJob
{
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateLocalPairJob.class);
    
    /**
     * Reads the current pair state, both to check the volumes before creation and to reread the
     * pair afterwards.
     */
    private GetLocalPairLogic logic;

    private Authentication pAuth;
    /**
     * Secondary-side authentication; only the general channels use it, while the local pair
     * channel opens with pAuth alone.
     */
    private Authentication sAuth;
    /**
     * Group type passed to every device group create and delete call; setup fixes it to "M".
     */
    private String type;
    
    private LocalPair input;
    
    /**
     * Status that both volumes must report before the pair may be created.
     */
    private static final String CHECK_STATUS_SMPL = "SMPL";
    
    public CreateLocalPairJob(String resoruceType, RipManagerContext rip, Authentication pAuth, Authentication sAuth,
            RestQuery query, GetLocalPairLogic logic)
    {
        super(resoruceType, rip, pAuth, query);
        this.logic = logic;
        this.pAuth = pAuth;
        this.sAuth = sAuth;
    }
    
    public void setup(LocalPair input)
    {
        this.input = input;
        this.type = "M";
    }
    
    @Override
    public List<String> executeJob(JobContext context) throws RipException
    {
        final String METHOD_NAME = "executeJob";
        
        // The id is derived from the input alone, before any storage change, and is the single
        // entry of the returned list.
        String instanceId = PairConstUtil.makeObjectIdForLocalCopyPair(this.input);
        ArrayList<String> resultList = new ArrayList<String>();
        resultList.add(instanceId);
        
        LdevGroupManager ldevGroupManager = new LdevGroupManager(this.rip, this.input);
        
        // The composite channel closes only after every rollback step below, since those steps
        // still use instanceList.
        try (CompositeChannel instanceList = ldevGroupManager.openGeneralChannels(this.pAuth, this.sAuth))
        {
            /* Get device group list for checking specified device group name in generalInstance */
            List<DeviceGroup> deviceGroupListMine = ldevGroupManager.getDeviceGroupMine(instanceList.getElements().get(0));
            
            /* In the case of create a new device group */
            if (this.input.getIsNewGroupCreation())
            {
                /* Get device group list for checking specified device group name in all Instances */
                List<DeviceGroup> deviceGroupListALL = ldevGroupManager.getDeviceGroupALL(instanceList.getElements().get(0));
                
                /* Check specified copyGroupName is not exist */
                if (ldevGroupManager.getSearchResultOnlyCopyGroupList().size() > 0)
                {
                    LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_ALREADY_EXIST(this.input.getCopyGroupName());
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(msg);
                }
                
                /* Check specified deviceGroupName is not exist */
                if (deviceGroupListALL.size() != 0)
                {
                    // Each device group named in the request is checked against all existing
                    // names, and the first clash stops the job before anything is created.
                    List<DeviceGroup> newlist = ldevGroupManager.getOwnDeviceGroupList();
                    for(DeviceGroup temp : newlist)
                    {
                        if (checkDeviceGroupNameExist(temp.getDeviceGroupName(), deviceGroupListALL))
                        {
                            LogMsg msg = RipMessage.get().REST_COPY_DEVICE_GROUP_ALREADY_EXIST(temp.getDeviceGroupName());
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(msg);
                        }
                    }
                }
                
                /* Create device group */
                ldevGroupManager.createDeviceGroup(instanceList, 0, this.type);
                // The second device group is created only after the first succeeds; if it fails,
                // the first (index 0) is deleted so none is left behind, and the original error is
                // rethrown.
                try
                {
                    ldevGroupManager.createDeviceGroup(instanceList, 1, this.type);
                }
                catch (Throwable e)
                {
                    ldevGroupManager.deleteDeviceGroup(instanceList, 0, this.type);
                    throw e;
                }
                /* Create copy group */
                try
                {
                    ldevGroupManager.createCopyGroup(instanceList, this.type);
                }
                catch (Throwable e)
                {
                    // Both device groups exist at this point, so the cleanup uses the overload
                    // without an index.
                    ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
                    throw e;
                }
            }
            else
            {
                // These are the request's own device groups: each must name an existing group
                // while bringing a new pair name and an unused LDEV.
                List<DeviceGroup> newlist = ldevGroupManager.getOwnDeviceGroupList();
                
                /* Check specified CopyGroupName is exist or not exist */
                if (ldevGroupManager.getSearchResultOnlyCopyGroupList().size() == 0)
                {
                    LogMsg msg = RipMessage.get().REST_COPY_ADD_COPY_GROUP_IS_NOT_EXIST(this.input.getCopyGroupName());
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(msg);
                }
                
                /* In order to add device group, all devices of the copy group should be valid */
                if (!ldevGroupManager.isDeviceAllValid())
                {
                    LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_OPERATED(this.input.getCopyGroupName());
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(msg);
                }

                for (int i = 0; i < newlist.size(); ++i)
                {
                    DeviceGroup temp = newlist.get(i);
                    
                    /* Check specified deviceGroupName is exist or not exist */
                    if (!checkDeviceGroupNameExist(temp.getDeviceGroupName(), deviceGroupListMine))
                    {
                        LogMsg msg = RipMessage.get().REST_COPY_ADD_DEVICE_GROUP_IS_NOT_EXIST(temp.getDeviceGroupName());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                    
                    /* Check specified copyPairName is not exist */
                    if (checkPairNameExist(temp.getCopyPairName(), deviceGroupListMine))
                    {
                        LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED("copyPairName", temp.getCopyPairName());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                    
                    /* Check specified ldev is already used */
                    if (checkLdevUsed(temp.getLdevId(), deviceGroupListMine))
                    {
                        String logLabel = new String();
                        // The first device group in the list is reported as the primary volume and
                        // any later one as the secondary; for example, a clash at i = 1 reports
                        // svolLdevId.
                        if (i == 0)
                        {
                            logLabel = "pvolLdevId";
                        }
                        else
                        {
                            logLabel = "svolLdevId";
                        }                        
                        LogMsg msg = RipMessage.get().REST_COPY_VALUE_ALREADY_USED(logLabel, String.valueOf(temp.getLdevId()));
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                }
                
                /* Add device group */
                ldevGroupManager.createDeviceGroup(instanceList, 0, this.type);
                try
                {
                    ldevGroupManager.createDeviceGroup(instanceList, 1, this.type);
                }
                catch (Throwable e)
                {
                    // This is the same rollback as in the new-group path, since only the first
                    // device group exists when the second create fails.
                    ldevGroupManager.deleteDeviceGroup(instanceList, 0, this.type);
                    throw e;
                }
            }
            
            /* Execute Create Local Pair */
            IPairManager pairManager = PairManagerFactory.createInstance(this.rip, this.input);
            // wantRecovery says whether the outer handler still has to delete the device groups,
            // and isStartError says the local pair channel never opened. If openLocalPairChannel
            // throws a RipException, both stay true, so the groups are deleted and the error is
            // rethrown with the copy-group-cannot-be-created message. Inner handlers that do their
            // own cleanup clear wantRecovery first, so the groups are not deleted twice.
            boolean wantRecovery = true;
            boolean isStartError = true;
            try (LocalPairChannel rmInstances = pairManager.openLocalPairChannel(this.pAuth);)
            {
                isStartError = false;
                /* The instance is restarted only when adding to an existing copy group */
                if (!this.input.getIsNewGroupCreation())
                {
                    try
                    {
                        // Only the add path restarts the instance; if that fails, the new device
                        // groups are removed here and the outer handler skips its own deletion.
                        rmInstances.getInstance().restart();
                    }
                    catch (Throwable e)
                    {
                        wantRecovery = false;
                        ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
                        throw e;
                    }
                }

                try
                {
                    /* Check required parameter and its status */
                    List<LocalPair> pairs = this.logic.getPair(pairManager, rmInstances, this.input);
                    // Exactly one pair must match the input; a null result or any other count is
                    // treated as an unexpected error.
                    if (pairs == null || pairs.size() != 1)
                    {
                        LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                    else if (!CHECK_STATUS_SMPL.equals(pairs.get(0).getPvolStatus()))
                    {
                        LogMsg msg = RipMessage.get().REST_COPY_INVALID_STATUS_LDEV(pairs.get(0).getPvolLdevId(), pairs.get(0).getPvolStatus());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                    else if (!CHECK_STATUS_SMPL.equals(pairs.get(0).getSvolStatus()))
                    {
                        LogMsg msg = RipMessage.get().REST_COPY_INVALID_STATUS_LDEV(pairs.get(0).getSvolLdevId(), pairs.get(0).getSvolStatus());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(msg);
                    }
                    // createPair runs only after both the primary and the secondary volume report
                    // SMPL.
                    pairManager.createPair(rmInstances);
                }
                catch (Throwable e)
                {
                    // Any failure in the checks or in createPair undoes the device groups. It then
                    // either restarts the instance again for the add path or tells the channel
                    // that the new copy group is gone, before rethrowing.
                    wantRecovery = false;
                    ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
                    if (!this.input.getIsNewGroupCreation())
                    {
                        rmInstances.getInstance().restart();
                    }
                    else
                    {
                        rmInstances.notifyCopyGroupDeleted();
                    }
                    throw e;
                }
                // From here on the pair exists, so failures while waiting or rereading no longer
                // remove the device groups.
                wantRecovery = false;

                // With autoSplit the job waits for PSUS; otherwise it waits for PAIR.
                if (this.input.getAutoSplit())
                {
                    pairManager.waitStatusChange(rmInstances, LocalPair.STATUS.PSUS);
                }
                else  
                {
                    pairManager.waitStatusChange(rmInstances, LocalPair.STATUS.PAIR);
                }
                
                // The reread result is checked only for null, and its contents do not affect the
                // returned list.
                List<LocalPair> pairs = this.logic.getPair(pairManager, rmInstances, this.input);
                if (pairs == null)
                {
                    LogMsg msg = RipMessage.get().COMMON_UNEXPECTED_ERROR();
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(msg);
                }
            }
            catch (Throwable e)
            {
                if (wantRecovery)
                {
                    ldevGroupManager.deleteDeviceGroup(instanceList, this.type);
                }
                // Only a RipException thrown before the channel opened is rewrapped; every other
                // error is rethrown as is.
                if (isStartError && e instanceof RipException)
                {
                    throw PairConstUtil.convertRipExceptionLogMsg((RipException)e, RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_CREATED());
                }
                else
                {
                    throw e;
                }
            }
        }
        
        // Reached only when every step succeeded; the list holds just the id built at the start.
        return resultList;
    }
    
    /**
     * Check whether deviceGroupName is already used in specified deviceGroup list.
     * @param deviceGroupName
     * @param list specified deviceGroup list
     * @return boolean - true:Specified device group name is exist in list. else:The device group name is not exist. 
     */
    private boolean checkDeviceGroupNameExist(String deviceGroupName, List<DeviceGroup> list)
    {
        boolean ret = false;
        for (DeviceGroup temp : list)
        {
            // The element's name is the receiver of equals, so a null deviceGroupName argument
            // never matches.
            if (temp.getDeviceGroupName().equals(deviceGroupName))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /**
     * check whether the same pair name already exists or not.
     * <pre>
     *     o Search pair name from already created pair name.
     * </pre>
     * @param pairName "copyPairName"
     * @param list List of current deviceGroup
     * @return boolean - true:Specified pair name is exist in list. else:The pair name is not exist. 
     */
    private boolean checkPairNameExist(String pairName, List<DeviceGroup> list)
    {
        boolean ret = false;
        for (DeviceGroup temp : list)
        {
            // Matching stops at the first device group whose copy pair name equals pairName.
            if (temp.getCopyPairName().equals(pairName))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /**
     * check whether specified LDEV already used in other deviceGroup in copyGroup.
     * <pre>
     *     o If this function return TRUE, you can not set the LDEV to other deviceGroup.
     * </pre>
     * @param ldev LDEV ID of the deviceGroup to be added
     * @param list List of current deviceGroup
     * @return boolean - true:Specified ldev is exist in list. else:The ldev is not exist. 
     */    
    private boolean checkLdevUsed(int ldev, List<DeviceGroup> list)
    {
        boolean ret = false;
        for (DeviceGroup temp : list)
        {
            // LDEV ids are compared as ints, so any device group in the list holding the same id
            // counts as used.
            if (temp.getLdevId() == ldev)
            {
                ret = true;
                break;
            }
        }            
        return ret;
    }
}
