/*
 * Builds REST ResourceGroup models from resource group data returned by a CLI source and,
 * optionally, an RMI source. getAllResourceGroups joins the two lists by resource group id,
 * getAllResourcegroupsCli uses CLI data alone, and getResourceGroup converts one pair when its id
 * matches the requested one; all three go through createReturnObject. That method fills name, id
 * and lock details from the CLI record and drops the record when the query's lock-status filter
 * does not match. It then adds virtual storage, LDEV, parity group, port and host group ids from
 * the RMI record when one is given, and lock ownership details depend on the caller's session and
 * administrator rights.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.association.utils.SearchConvertUtils;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceHostGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceLdevIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceParityGroupIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfacePortIndex;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.rest.lock.RestLockInfo;
import com.elbelio.hscs.focus.rip.rest.lock.RestLockStatus;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.ResourceGroupQuery;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.util.ArrayList;
import java.util.List;

public class GetResourceGroupLogic {
    
    public List<ResourceGroup> getAllResourceGroups(
            List<CliResourceGroup> cliResultList, 
            List<RmiInterfaceResourceGroup> rmiResourceGroup, 
            RestQuery query,
            IRmiInterfaceConnection rmiConnection) throws RipException {
        List<ResourceGroup> resultList = new ArrayList<>();
        // The nested loop pairs every CLI record with every RMI record that has the same id, so
        // duplicate ids in the RMI list yield one model per match, and CLI records with no RMI
        // match are left out.
        for (CliResourceGroup cliResult : cliResultList) {
            for (RmiInterfaceResourceGroup rmiResourceGrp : rmiResourceGroup) {
                try {
                    RmiInterfaceResourceGroupInfo rmiResourceGrpInfo
                            = rmiResourceGrp.getResourceGroupInfo();
                    if (cliResult.getRgId().equals(
                            rmiResourceGrpInfo.getResourceGroupId())) {
                        ResourceGroup resourceGroup = createReturnObject(
                                cliResult, rmiResourceGrp, query);
                        // A null result means the lock-status filter rejected this group.
                        if (resourceGroup != null) {
                            resultList.add(resourceGroup);
                        }
                    }
                } catch(RipException ex) {
                    throw ex;
                }
            }
        }
        return resultList;
    }

    private ResourceGroup createReturnObject(
            CliResourceGroup cliRG, 
            RmiInterfaceResourceGroup rmiResourceGroupInfo,
            RestQuery query) throws RestException {
            ResourceGroup rg = new ResourceGroup();
            // The cast requires the query's model to be a ResourceGroupQuery; any other model type
            // fails with ClassCastException.
            ResourceGroupQuery rgQuery = (ResourceGroupQuery)
                                        query.getQueryModel();
            ResourceGroup.LockStatus queryLockStatus = rgQuery.getLockStatus();
            rg.setResourceGroupName(cliRG.getRsGroup());
            rg.setResourceGroupId(cliRG.getRgId());
            // Lock status is derived from the CLI stat value, and the filter check below depends
            // on it, so these setters must run first.
            rg.setLockStatusLock(cliRG.getStat());
            // A null filter keeps every group; otherwise only groups whose derived lock status
            // equals the requested one are returned.
            if (queryLockStatus != null
                && queryLockStatus != rg.getLockStatus()) {
                return null;
            }
            if (rg.getLockStatus() == ResourceGroup.LockStatus.Locked) {
                rg.setLockOwner(cliRG.getLockOwner());
                rg.setLockHost(cliRG.getLockHost());
                UserSession session = LockUtil.getSession(query);
                // selfLock is set only when a session is found and the lock controller reports
                // LockedSelf or LockedAnother; in every other case it is left untouched.
                if (session != null) {
                    RestLockStatus restLockStatus = LockController.getInstance().getLockStatus(session);
                    if (restLockStatus == RestLockStatus.LockedSelf) {
                        rg.setSelfLock(true);
                    } else if (restLockStatus == RestLockStatus.LockedAnother) {
                        rg.setSelfLock(false);
                    }
                }
                //lock session id is provided only for administrator users
                Authentication auth = query.getAuthentication();
                // Lock info is looked up by owner name and the storage's device id; when none is
                // found the session id stays unset.
                if (RestUserManagementUtils.isAdministrator(auth, true)) {
                    RestLockInfo lockInfo
                            = LockController.getInstance().getLockInfo(
                                    rg.getLockOwner(), auth.getStorage().getDevId());
                    if (lockInfo != null) {
                        rg.setLockSessionId(lockInfo.getSession().getSessionId());
                    }
                }
            }

        // Null when called from getAllResourcegroupsCli, so CLI-only results carry no virtual
        // storage or member ids.
        if (rmiResourceGroupInfo != null) {
            RmiInterfaceResourceGroupInfo resourceGrpInfo =
                    rmiResourceGroupInfo.getResourceGroupInfo();
            rg.setVirtualStorageId(resourceGrpInfo.getVdkcBoxId());
            if ((rmiResourceGroupInfo.getLdevList() != null)
                    && (rmiResourceGroupInfo.getLdevList().size() != 0)) {
                Integer[] ldevIds
                        = new Integer[rmiResourceGroupInfo.getLdevList().size()];
                for (int i = 0;
                        i < rmiResourceGroupInfo.getLdevList().size(); i++) {
                    RmiInterfaceLdevIndex rmiLdevInfo =
                            rmiResourceGroupInfo.getLdevList().get(i);
                    short cuId = rmiLdevInfo.getCuId();
                    short ldev = rmiLdevInfo.getLdevId();
                    // Combines control unit and LDEV number into one id; for example, cuId 1 and
                    // ldevId 5 give 256 * 1 + 5 = 261.
                    ldevIds[i] = 256 * cuId + ldev;
                }
                rg.setLdevIds(ldevIds);
            }
            if ((rmiResourceGroupInfo.getParityGroupList() != null)
                    && (rmiResourceGroupInfo.getParityGroupList().size() != 0)) {
                List<String> parityGroupIds = new ArrayList<>();
                List<String> externalParityGroupIds = new ArrayList<>();
                for (RmiInterfaceParityGroupIndex rmiParityGroupInfo
                       : rmiResourceGroupInfo.getParityGroupList()) {
                    int functionBlockIdTemp = rmiParityGroupInfo.getFunctionBlockId();
                    String parityGroupId = String.valueOf(rmiParityGroupInfo.getParityGroupId());
                    // Function blocks 1 to 32 are listed as parity groups in the form block-group;
                    // for example, block 3 and group 2 give 3-2.
                    if (functionBlockIdTemp >= 1 && functionBlockIdTemp <= 32) {
                        String functionBlockId
                                = String.valueOf(rmiParityGroupInfo.getFunctionBlockId());
                        parityGroupIds.add(
                                    functionBlockId + "-" + parityGroupId);
                    } else if (functionBlockIdTemp >= 101
                                && functionBlockIdTemp <= 16484) {
                        // Function blocks 101 to 16484 are listed as external parity groups with
                        // 100 subtracted; for example, block 105 and group 7 give 5-7, and values
                        // outside both ranges are skipped.
                        String functionBlockId
                            = String.valueOf(rmiParityGroupInfo.getFunctionBlockId() - 100);
                        externalParityGroupIds.add(
                                   functionBlockId + "-" + parityGroupId);
                    }
                }
                // Each array is set only when it has entries, so a group whose parity groups all
                // fall outside both ranges leaves both fields unset.
                if (parityGroupIds.size() > 0) {
                    String[] parityGroups = new String[parityGroupIds.size()];
                    parityGroups = parityGroupIds.toArray(parityGroups);
                    rg.setParityGroupIds(parityGroups);
                }
                if (externalParityGroupIds.size() > 0) {
                    String[] externalParityGroups
                            = new String[externalParityGroupIds.size()];
                    externalParityGroups = externalParityGroupIds.toArray(
                                                    externalParityGroups);
                    rg.setExternalParityGroupIds(externalParityGroups);
                }
            }
            if ((rmiResourceGroupInfo.getPortList() != null)
                    && (rmiResourceGroupInfo.getPortList().size() != 0)) {
                String[] portIds
                        = new String[rmiResourceGroupInfo.getPortList().size()];
                for (int i = 0;
                      i < rmiResourceGroupInfo.getPortList().size(); i++) {
                    RmiInterfacePortIndex rmiPortInfo =
                            rmiResourceGroupInfo.getPortList().get(i);
                    // Port ids are formatted according to the storage model taken from the query.
                    portIds[i] = SearchConvertUtils.convertPortIdToString(
                            query.getStorage().getModel(), 
                            rmiPortInfo.getPortId());
                }
                rg.setPortIds(portIds);
            }
            if ((rmiResourceGroupInfo.getHostGroupList() != null)
                    && (rmiResourceGroupInfo.getHostGroupList().size()
                    != 0)) {
                String[] hostGroupIds
                        = new String[
                        rmiResourceGroupInfo.getHostGroupList().size()];
                for (int i = 0; i
                        < rmiResourceGroupInfo.getHostGroupList().size();
                        i++) {
                    RmiInterfaceHostGroupIndex rmiHostGroupInfo =
                            rmiResourceGroupInfo.getHostGroupList().get(i);
                    short hostGroupNumber
                            = rmiHostGroupInfo.getHostGroupId();
                    String portId = SearchConvertUtils
                            .convertPortIdToString(
                            query.getStorage().getModel(), 
                            rmiHostGroupInfo.getPortId());
                    // Each host group id is the formatted port id, a comma, then the host group
                    // number.
                    hostGroupIds[i] = portId + "," 
                            + Short.toString(hostGroupNumber);
                }
                rg.setHostGroupIds(hostGroupIds);
            }
        }
        return rg;
    }

    public ResourceGroup getResourceGroup (CliResourceGroup cliResult, 
            RmiInterfaceResourceGroup rmiResourceGroupInfo,
            ResourceGroupObjectIdModel resourceGroupId,
            RestQuery query) throws RipException {
        ResourceGroup resourceGroup = new ResourceGroup();
        // On an id mismatch an empty ResourceGroup is returned, not null; on a match the result
        // can still be null if the lock-status filter rejects it.
        if (resourceGroupId.getResourceGroupId().equals(cliResult.getRgId())) {
            resourceGroup = createReturnObject(cliResult, 
                    rmiResourceGroupInfo, query);
        }
        
        return resourceGroup;
    }
    
    public List<ResourceGroup> getAllResourcegroupsCli(
            List<CliResourceGroup> cliResultList, RestQuery query)
            throws RestException {
        List<ResourceGroup> resultList = new ArrayList<>();
        for (CliResourceGroup cliResult : cliResultList) {
            // Passing null for the RMI record limits each model to name, id and lock fields.
            ResourceGroup resourceGroup = createReturnObject(cliResult, 
                    null, query);
            if (resourceGroup != null) {
                resultList.add(resourceGroup);
            }
        }
        return resultList;
    }
}
