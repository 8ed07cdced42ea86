/*
 * Converts raw CLI resource-group records into REST ResourceGroup models, filtered by the lock
 * status the query asks for, with lock details added for locked groups. getResourceGroups reads
 * the full list over a channel owned by the caller through ResourceGroupLogic, converts it with
 * getAllResourceGroups, and then keeps only the requested names. The lock details combine the CLI
 * owner and host with the state LockController holds for the caller's session. Administrators also
 * get the lock session id.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliResourceGroup;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.lock.LockController;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.rest.lock.RestLockInfo;
import com.elbelio.hscs.focus.rip.rest.lock.RestLockStatus;
import com.elbelio.hscs.focus.rip.rest.model.v1.ResourceGroup;
import com.elbelio.hscs.focus.rip.rest.query.v1.ResourceGroupQuery;
import com.elbelio.hscs.focus.rip.rest.usr.RestUserManagementUtils;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

import java.util.ArrayList;
import java.util.List;

public class GetResourceGroupLogic {

	public GetResourceGroupLogic() {
    }

    /**
     * Keeps input order. Records rejected by the lock-status filter come back from
     * createReturnObject as null and are dropped, so the result can be shorter than the input.
     */
    public List<ResourceGroup> getAllResourceGroups(List<CliResourceGroup> cliResultList, RestQuery query) throws RipException {

        List<ResourceGroup> resultList = new ArrayList<ResourceGroup>();
        for (CliResourceGroup cliResult : cliResultList) {
            ResourceGroup resourceGroup = createReturnObject(cliResult, query);
            if (resourceGroup != null) {
                resultList.add(resourceGroup);
            }
        }

        return resultList;
    }
    
    /**
     * The channel is not closed here; whoever passed it in remains responsible for it.
     */
    public List<ResourceGroup> getResourceGroups(IChannel channel, List<String> groupNames, RestQuery query) throws RipException {
    	
        ResourceGroupLogic resourceGroupLogic = new ResourceGroupLogic();
        List<CliResourceGroup> cliResultList = resourceGroupLogic.getAllResourceGroups(channel);
        
        List<ResourceGroup> allRgList = this.getAllResourceGroups(cliResultList, query);
        
        List<ResourceGroup> ret = new ArrayList<ResourceGroup>();
        // Scans from the last group to the first, so matches come out in reverse listing order.
        // For listed groups a, b, c and requested names a and b: c matches nothing, b is added,
        // then a, giving [b, a].
        for (int index = allRgList.size() - 1; index >= 0; index--) {
        	ResourceGroup rg = allRgList.get(index);
        	for (String groupName : groupNames) {
        		if (groupName.equals(rg.getResourceGroupName())) {
        			ret.add(rg);
        			
        			// Returns early once the number of matches equals the number of requested
        			// names. Names missing from the listing leave the result shorter, and a name
        			// requested twice can add the same group twice.
        			if (ret.size() == groupNames.size()) {
        				return ret;
        			}
        		}
        	}
        }
        
        return ret;
    }

    private ResourceGroup createReturnObject(CliResourceGroup cliRG, RestQuery query)
            throws RestException {

        ResourceGroup rg = new ResourceGroup();
        // The query model must be a ResourceGroupQuery, or this cast throws ClassCastException.
        ResourceGroupQuery rgQuery = (ResourceGroupQuery) query.getQueryModel();
        ResourceGroup.LockStatus queryLockStatus = rgQuery.getLockStatus();

        rg.setResourceGroupName(cliRG.getRsGroup());
        rg.setResourceGroupId(cliRG.getRgId());
        rg.setLockStatus(cliRG.getStat());

        // A null requested status accepts every group; otherwise only groups whose status equals
        // it are kept.
        if ((queryLockStatus == null) || (queryLockStatus == rg.getLockStatus())) {

            // If resource group is locked, user name, host name are obtained.
            if (rg.getLockStatus() == ResourceGroup.LockStatus.Locked) {

                rg.setLockOwner(cliRG.getLockOwner());
                rg.setLockHost(cliRG.getLockHost());

                UserSession session = LockUtil.getSession(query);
                if (session != null) {
                    // The self-lock flag follows the caller's session state in LockController. Any
                    // status other than LockedSelf or LockedAnother leaves the flag unset.
                    RestLockStatus restLockStatus = LockController.getInstance().getLockStatus(
                    		session);
                    if (restLockStatus == RestLockStatus.LockedSelf) {
                        rg.setSelfLock(true);
                    } else if (restLockStatus == RestLockStatus.LockedAnother) {
                        rg.setSelfLock(false);
                    }
                }

                // If lock session is taken by administrator, admin can release lock session.
                // Therefore sessionId is given to administrator.
                Authentication auth = query.getAuthentication();
                if (RestUserManagementUtils.isAdministrator(auth, true)) {
                    // Looks up the lock by owner name and the device id of the authenticated
                    // storage. If no lock info is found, no session id is set.
                    RestLockInfo lockInfo = LockController.getInstance().getLockInfo(
                            rg.getLockOwner(), auth.getStorage().getDevId());
                    if (lockInfo != null) {
                        rg.setLockSessionId(lockInfo.getSession().getSessionId());
                    }
                }
            }

        } else {
            // If query parameters are given, check the resource group that matches conditions.
            return null;
        }

        return rg;
    }
    
}
