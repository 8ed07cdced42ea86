/*
 * Deletes a local copy pair, or a whole local copy group, as a REST job. executeJob builds the
 * instance id, then reads device groups over general channels opened by LdevGroupManager and
 * checks them. Only after that does it open a local pair channel, delete the pair, wait for it to
 * reach SMPL and remove the device groups. If no copy pair name is given and the request body
 * asked for forced deletion, forceDelete replaces the checks with best-effort cleanup of the P-VOL
 * and S-VOL device groups. setup must run before executeJob, which dereferences input without a
 * null check.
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
import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.CompositeChannel;
import com.elbelio.hscs.focus.rip.rest.handler.ldevgroup.logic.LdevGroupManager;
import com.elbelio.hscs.focus.rip.rest.handler.pair.PairConstUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.DeviceGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalCopyGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Both paths return a one-element list holding the instance id of the deleted pair or group.
 */
public class DeleteLocalPairJob extends DefaultJob {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteLocalPairJob.class);

    /**
     * Used to open both the general channels and the local pair channel, while sAuth is used only
     * for the general channels.
     */
    private Authentication pAuth;
    private Authentication sAuth;
    /**
     * Set to "M" by setup and passed unchanged to every deleteDeviceGroup call.
     */
    private String type;
    private LocalPair input;
    /**
     * Stays false unless the request body is a LocalCopyGroup whose forceDelete value is non-null.
     */
    private boolean forceDelete = false;
    private BodyRootModelBase newResource = null;


    public DeleteLocalPairJob(String resoruceType, RipManagerContext rip, Authentication pAuth, Authentication sAuth, RestQuery query) {
        super(resoruceType, rip, pAuth, query);
        this.pAuth = pAuth;
        this.sAuth = sAuth;
        // The body may be absent, so the null check below keeps DELETE requests without a body on
        // the normal path.
        newResource = query.getBodyRootModel();
        if (newResource != null &&
            newResource instanceof LocalCopyGroup &&
            (((LocalCopyGroup) newResource).getForceDelete() != null)) {
            // The non-null check above is what keeps this unboxing cast from throwing
            // NullPointerException.
            this.forceDelete = (boolean)((LocalCopyGroup) newResource).getForceDelete();
        }
    }

    /**
     * Must be called before executeJob, because input is read there and in forceDelete.
     */
    public void setup(LocalPair input) {
        this.input = input;
        this.type = "M";
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        
        final String METHOD_NAME = "executeJob";
        
        // The pair manager is created before branching because both the normal and the forced path
        // use it.
        IPairManager pairManager = PairManagerFactory.createInstance(rip, input);
        String instanceId = null;
        
        // ForceDelete
        if(this.input.getCopyPairName() == null) {
             // Forced deletion is only considered for a group, so a request naming a copy pair
             // ignores forceDelete and takes the checked path.
             instanceId = PairConstUtil.makeObjectIdForLocalCopyGroup(input);
            
            if(forceDelete) {
                return forceDelete(pairManager, instanceId);
            }
        }
        else {
            instanceId = PairConstUtil.makeObjectIdForLocalCopyPair(input);
        }

        ArrayList<String> resultList = new ArrayList<String>();        
        resultList.add(instanceId);
        
        LdevGroupManager ldevGroupManager = new LdevGroupManager(rip, input);
        CompositeChannel pCompositeChannel = null;
        
        // The pair-channel block is nested inside this try-with-resources, so the general channels
        // stay open until device group deletion and notification are done.
        try (CompositeChannel instanceList = ldevGroupManager.openGeneralChannels(pAuth, sAuth);) {
                      
            // Only the first channel is queried, and this snapshot from before deletion is later
            // compared with targetList to choose between restart and notification.
            List<DeviceGroup> allDeviceList = ldevGroupManager.getDeviceGroupMine(instanceList.getElements().get(0)); //before delete
            List<DeviceGroup> targetList = null;
            
                // Read after getDeviceGroupMine, and an empty result is reported as 400 with the
                // copy group name.
                if(ldevGroupManager.getSearchResultOnlyCopyGroupList().size() == 0) {
                    LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY(input.getCopyGroupName());
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(400, msg);
                }
                else if(!ldevGroupManager.isDeviceAllValid()) {
                    LogMsg msg = RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_OPERATED(input.getCopyGroupName());
                    logger.put(METHOD_NAME, msg);
                    throw new RestException(msg);
                }
                else {
                    boolean pdevExist = false;
                    boolean sdevExist = false;
                    
                    // Because of the else-if, a group matching the P-VOL name is not also tested
                    // against the S-VOL name, and the loop stops as soon as both have been seen.
                    for(DeviceGroup temp : allDeviceList) {
                        if(input.getPvolDeviceGroupName().equals(temp.getDeviceGroupName())) {
                            pdevExist = true;
                        }
                        else if(input.getSvolDeviceGroupName().equals(temp.getDeviceGroupName())) {
                            sdevExist = true;
                        }
                        
                        if(pdevExist && sdevExist) {
                            break;
                        }
                    }
                    
                    // The P-VOL check comes first, so when both groups are missing only the P-VOL
                    // name is reported.
                    if(!pdevExist) {
                        LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY(input.getPvolDeviceGroupName());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(400, msg);
                    }
                    else if(!sdevExist) {
                        LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY(input.getSvolDeviceGroupName());
                        logger.put(METHOD_NAME, msg);
                        throw new RestException(400, msg);
                    }
                    
                    if (input.getCopyPairName() != null) 
                    {
                        // Narrows the snapshot to the groups carrying this copy pair name, and an
                        // empty result means the pair is already gone.
                        targetList = getTargetDeviceList(input.getCopyPairName(), allDeviceList);
                        
                        if(targetList.size() == 0) {
                            LogMsg msg = RipMessage.get().REST_COPY_TARGET_ISNOT_EXIST_ALREADY(input.getCopyPairName());
                            logger.put(METHOD_NAME, msg);
                            throw new RestException(400, msg);
                        }
                    }
                }
        
        // Only a failure while opening the pair channel is reported as a deletion failure
        boolean isStartError = true;
        try
        {
            try (LocalPairChannel instances = pairManager.openLocalPairChannel(pAuth);) {
                // Cleared right after the channel opens, so only a failure while opening is
                // wrapped and later RipExceptions propagate unchanged.
                isStartError = false;
                pairManager.deletePair(instances);
                
                // Waiting for SMPL first ensures the pair is released before its device groups are
                // removed.
                pairManager.waitStatusChange(instances, LocalPair.STATUS.SMPL);
                
                if (input.getCopyPairName() == null) {
                   
                    // Group case: every device group from the snapshot is scheduled for deletion
                    // through a composite holding only the first channel.
                    ldevGroupManager.setDeviceGroupListAfter(allDeviceList);
                    List<IChannel> pList = new ArrayList<IChannel>();
                    pList.add(instanceList.getElements().get(0));
                    pCompositeChannel = new CompositeChannel(pList);
                    ldevGroupManager.deleteDeviceGroup(pCompositeChannel, this.type);
                    
                    instances.notifyCopyGroupDeleted(input.getReplicationType());
                } else { 
                    // Pair case: only the pair's own groups are deleted, and the full instanceList
                    // is passed rather than the first channel alone.
                    ldevGroupManager.setDeviceGroupListAfter(targetList);
                    ldevGroupManager.deleteDeviceGroup(instanceList, this.type);

                    // If the snapshot had 4 groups and targetList 2, other pairs still exist in
                    // the group, so the instance is restarted; with 2 and 2 the group is gone and
                    // deletion is notified instead.
                    if(allDeviceList.size() != targetList.size()) {
                        instances.getInstance().restart(input.getReplicationType());
                    }
                    else {
                        instances.notifyCopyGroupDeleted(input.getReplicationType());
                    }
                }
            }
        } catch (RipException startError) {
                if (isStartError) {
                    // Converts the opening failure into the copy-group-cannot-be-deleted message.
                    throw PairConstUtil.convertRipExceptionLogMsg(startError, RipMessage.get().REST_COPY_COPY_GROUP_CANNOT_DELETED());
                }
                throw startError;
            }
        }
        return resultList;
    }
    
    /**
     * Returns a new list, which is empty when nothing matches; calling equals on the argument
     * tolerates groups whose copy pair name is null.
     */
    private List<DeviceGroup> getTargetDeviceList(String targetCopyPairName, List<DeviceGroup> allDeviceList) {
        List<DeviceGroup> resultList = new ArrayList<DeviceGroup>();
        
        for(DeviceGroup temp : allDeviceList) {
            if(targetCopyPairName.equals(temp.getCopyPairName()))
            {
                resultList.add(temp);
            }
        }
        return resultList;
    }
 

    /**
     * Removes whatever is left of a group: the pair is deleted only in one case, then each of the
     * two named device groups is deleted if it is still found.
     */
    private List<String> forceDelete(IPairManager pairManager, String instanceId) throws RipException {
        
        final String METHOD_NAME = "forceDelete";
        
        ArrayList<String> resultList = new ArrayList<String>();
        resultList.add(instanceId);
        
        LdevGroupManager ldevGroupManager = new LdevGroupManager(rip, input);
        CompositeChannel pCompositeChannel = null;
        
        try(CompositeChannel instanceList = ldevGroupManager.openGeneralChannels(pAuth, sAuth);)
        {
            List<DeviceGroup> deviceGroupMine = ldevGroupManager.getDeviceGroupMine(instanceList.getElements().get(0));
            List<DeviceGroup> allDeviceGroupWithLocalStorage = null;
			int deviceGroupCount = deviceGroupMine.size();

			// The pair is deleted only when exactly two device groups are found, and any failure
			// is logged and swallowed so that device group cleanup still runs.
			if(deviceGroupCount == 2) {
				try (LocalPairChannel instances = pairManager.openLocalPairChannel(pAuth);) {
				pairManager.deletePair(instances);
				
				pairManager.waitStatusChange(instances, LocalPair.STATUS.SMPL);
				} catch (Exception e) {
					String stackTrace = ExceptionUtils.getFullStackTrace(e);
					LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
					logger.put(METHOD_NAME, msg);
				}
			}
            
            // Re-read after the pair deletion attempt, covering all device groups rather than only
            // those returned by getDeviceGroupMine.
            allDeviceGroupWithLocalStorage = ldevGroupManager.getDeviceGroupALL(instanceList.getElements().get(0));

            List<DeviceGroup> targetDeviceGroupList = new ArrayList<DeviceGroup>();

            String tartgetDeviceGroupName = input.getPvolDeviceGroupName();
            String deviceGroupname = null;

            for(DeviceGroup deviceGroup: allDeviceGroupWithLocalStorage) {
                deviceGroupname = deviceGroup.getDeviceGroupName();
                // Only the first group with the P-VOL name is taken.
                if(tartgetDeviceGroupName.equals(deviceGroupname)) {
                    targetDeviceGroupList.add(deviceGroup);
                    break;
                }
            }

            if ( targetDeviceGroupList.size() != 0) {
                // Replaces the single match with the detailed information returned for it, which
                // then becomes the deletion target.
                targetDeviceGroupList = ldevGroupManager.getDeviceGroupInfo(instanceList.getElements().get(0), targetDeviceGroupList.get(0));
                
                ldevGroupManager.setDeviceGroupListAfter(targetDeviceGroupList);         
                            
                List<IChannel> pList = new ArrayList<IChannel>();
                pList.add(instanceList.getElements().get(0));
                pCompositeChannel = new CompositeChannel(pList);
                            
                ldevGroupManager.deleteDeviceGroup(pCompositeChannel, this.type);
            }

            // The same search and delete steps are repeated for the S-VOL device group, so one of
            // the two can be removed even when the other is already gone.
            tartgetDeviceGroupName = input.getSvolDeviceGroupName();
            targetDeviceGroupList.clear();

            for(DeviceGroup deviceGroup: allDeviceGroupWithLocalStorage) {
                deviceGroupname = deviceGroup.getDeviceGroupName();
                if(tartgetDeviceGroupName.equals(deviceGroupname)) {
                    targetDeviceGroupList.add(deviceGroup);
                    break;
                }
            }

            if ( targetDeviceGroupList.size() != 0) {
                targetDeviceGroupList = ldevGroupManager.getDeviceGroupInfo(instanceList.getElements().get(0), targetDeviceGroupList.get(0));
                
                ldevGroupManager.setDeviceGroupListAfter(targetDeviceGroupList);         
                            
                List<IChannel> pList = new ArrayList<IChannel>();
                pList.add(instanceList.getElements().get(0));
                pCompositeChannel = new CompositeChannel(pList);
                            
                ldevGroupManager.deleteDeviceGroup(pCompositeChannel, this.type);
            }
        }
        catch (Exception e) {
            // Unlike the swallowed pair-deletion error, a failure here is logged with its full
            // stack trace and rethrown to the caller.
            String stackTrace = ExceptionUtils.getFullStackTrace(e);
            LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
            logger.put(METHOD_NAME, msg);
            throw e;
        }

        return resultList;
    }
}
