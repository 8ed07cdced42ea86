/*
 * Reads user group definitions from the storage and converts them into REST UserGroup models,
 * either for all groups or for one named group. Both methods branch on the storage series. R800
 * storages are read over an interface connection with one call that lists every group, and other
 * storages are read over a key-value connection. Each raw group becomes an ID, an object ID, role
 * names, a built-in flag, an all-resource-group flag and the indices of set bits in its resource
 * group bitmap. RMI failures become RestExceptions that carry an HTTP status derived from the RMI
 * message ID.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.user.RmiInterfaceUserMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user.RmiKeyValueUserManagementFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserGrpInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiRole;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.UserGroupObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Keeps no connection between calls: each method opens its own connection in try-with-resources,
 * and that connection is closed before the catch block runs.
 */
public class GetUserGroupLogic{

    /** Common Logger */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetUserGroupLogic.class);

    /**
     * Assigned by the catch blocks just before they throw, so it holds the last message generated
     * by any failing call on this instance.
     */
    LogMsg msg = null;

    /**
     * Returns all user group information
     * @return List<UserGroup> all user groups
     * @throws RipException
     * @throws RestException
     */
    public List<UserGroup> getAllUserGroups(Authentication auth,RipManagerContext rmi,RestQuery query) throws RipException{

        final String METHOD_NAME = "getAllUserGroups";
        logger.beginMethod(METHOD_NAME);
        // Stays empty when the storage reports no groups, so the method returns an empty list, not
        // null.
        List<UserGroup> userGroups=new ArrayList<UserGroup>();    // Array of userGroups defined.
        
        // The storage series from the query alone picks the path; both paths fill the same list
        // with the same fields.
        if (StorageSeries.R800 == query.getStorage().getModel().getSeries()) {
            try (IRmiInterfaceConnection rmiInterfaceConnection = rmi
                        .getRmiApiCtrl().openInterfaceConnection(auth)) {
                // A single call returns every group, so no per-group request is needed on this
                // path.
                List<RmiInterfaceUserGrpInfo> rmiInterfaceUserInfo = rmi
                        .getRmiApiCtrl().invoke(rmiInterfaceConnection,
                                RmiInterfaceUserMeta.ACCgetUserGrpInfo,
                                RmiInterfaceUserGrpInfo.class);
                for (RmiInterfaceUserGrpInfo userGroupInfo : rmiInterfaceUserInfo) {
                    UserGroup userGroup=new UserGroup();
                    userGroup.setUserGroupId(userGroupInfo.getGroupName());
                    // Roles arrive as names already, whereas the key-value path has to pull each
                    // name out of an RmiRole.
                    userGroup.setRoleNames(userGroupInfo.getRole());
                    userGroup.setIsBuiltIn(userGroupInfo.isBuiltin());                    
                    userGroup.setHasAllResourceGroup(userGroupInfo.isAllRscGrp());
                    // The object ID is built after setUserGroupId because the helper reads the ID
                    // from this same object; when the name is null, the object ID stays unset.
                    if(userGroupInfo.getGroupName()!=null){
                        userGroup.setUserGroupObjectId(UserGroupObjectIdUtill.makeObjectIdForUserGroup(userGroup));  
                    }
                    
                    // To set ResourceGroupIds. 
                    BitSet bitset = new BitSet() ;                    
                    bitset = userGroupInfo.getRscGrpBit();
                    List<Integer> resourceGroupInfoList = new ArrayList<Integer>();  
                    // size() counts the bits of allocated space, which is at least one past the
                    // highest set bit, so every set bit is visited in ascending order; for
                    // example, bits 0 and 3 set yield IDs [0, 3].
                    for (int i = 0; i < bitset.size(); i++) {
                        boolean bitsetValue = bitset.get(i) ;                      
                        if(bitsetValue){
                            resourceGroupInfoList.add(i); 
                        }
                    }
                    Integer[] resourceGroupArray = new Integer[resourceGroupInfoList.size()];
                    for (int i = 0; i < resourceGroupInfoList.size(); i++) {
                        resourceGroupArray[i] = resourceGroupInfoList.get(i);
                    }
                    
                    // With no bits set, the setter is skipped, so resourceGroupIds keeps the
                    // UserGroup default instead of becoming an empty array.
                    if(resourceGroupArray.length != 0) {
                        userGroup.setResourceGroupIds(resourceGroupArray);
                    }
                    userGroups.add(userGroup);
                }
            }
            catch (RmiInvocationException rip) {
                // The message ID of the exception's log message is mapped to the HTTP status used
                // in both throw branches.
                String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
                int statusCode = StatusCodeAnalyser
                        .getHttpStatusCodeForRmi(errorCode);
                msg = ErrorCodeAnalyserUtils
                        .generateErrorMessageForRmiCode(rip);
                // A generated message is preferred; without one, the exception's own message is
                // sent with the same status code.
                if (msg != null) {
                    throw new RestException(statusCode, msg);
                } else {
                    throw new RestException(statusCode, rip.getMsg());
                }
           }
            finally {
            // Each branch has its own finally block, so endMethod is logged once per call
            // whichever path runs or throws.
            logger.endMethod(METHOD_NAME);
            }        
        }
        else{
            // This path makes two calls on one connection: the first lists group names, and the
            // second reads details for those names.
            try (IRmiKeyValueConnection con = rmi.getRmiApiCtrl().openKeyValueConnection(auth)) {
                RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupNames =  rmi.getRmiApiCtrl().invoke(con, RmiKeyValueUserManagementFunction.ACCreadAllUserGroupNames, RmiUserGroupInfo .class);        
                RmiUserGroupInfo inputUserGroups = new RmiUserGroupInfo();
                // The name list from the first response is passed straight in as the input of the
                // detail request, so details are requested for every listed group.
                inputUserGroups.setUserGroups(resAllUserGroupNames.getDataModel().getUserGroups());
                RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupInfo =  rmi.getRmiApiCtrl().invoke(con, RmiKeyValueUserManagementFunction.ACCreadUserGroupInfoEx,inputUserGroups);                             
                
                // One UserGroup is produced per returned entry, in response order.
                for (RmiUserGroup rmiUserGroup : resAllUserGroupInfo.getDataModel().getUserGroups()) {
                    UserGroup usergroup = new UserGroup();
                    usergroup.setUserGroupId(rmiUserGroup.getName());
                    if(rmiUserGroup.getName()!=null){
                        usergroup.setUserGroupObjectId(UserGroupObjectIdUtill.makeObjectIdForUserGroup(usergroup));  
                    }
                    //To set user group role 
                    String[] roles = new String[rmiUserGroup.getRoles().size()];;
                    for(int i =0; i<rmiUserGroup.getRoles().size();i++){
                        // Each role entry is cast to RmiRole, and the role names keep the order of
                        // the list.
                        roles[i] = ((RmiRole) rmiUserGroup.getRoles().get(i)).getName();
                    }
                    usergroup.setRoleNames(roles); 
                    usergroup.setIsBuiltIn(rmiUserGroup.isBuiltin());
                    usergroup.setHasAllResourceGroup(rmiUserGroup.isAllResourceGroup());
                    BitSet bitset = new BitSet() ;
                    bitset = rmiUserGroup.getResourceGroupBitmap();
                    List<Integer> resourceGroupInfoList = new ArrayList<Integer>();
                    // Same bitmap-to-index conversion as the R800 path; for example, bits 1 and 2
                    // set give [1, 2].
                    for (int i = 0; i < bitset.size(); i++) {
                        boolean bitsetValue = bitset.get(i);                      
                        if(bitsetValue){
                            resourceGroupInfoList.add(i); 
                        }
                    }
                    Integer[] resourceGroupArray = new Integer[resourceGroupInfoList.size()];
                    for (int i = 0; i < resourceGroupInfoList.size(); i++) {
                        resourceGroupArray[i] = resourceGroupInfoList.get(i);
                    }
                    if(resourceGroupArray.length != 0) {
                        usergroup.setResourceGroupIds(resourceGroupArray);
                    }
                    userGroups.add(usergroup);
                }
            }
            catch (RmiInvocationException rip) {
                String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
                int statusCode = StatusCodeAnalyser
                        .getHttpStatusCodeForRmi(errorCode);
                msg = ErrorCodeAnalyserUtils
                        .generateErrorMessageForRmiCode(rip);
                if (msg != null) {
                    throw new RestException(statusCode, msg);
                } else {
                    throw new RestException(statusCode, rip.getMsg());
                }
            }
            finally {
                logger.endMethod(METHOD_NAME);
            }
        }
        // Reached only when neither branch threw, so the list covers every group that was read.
        return userGroups; 
    }

    /**
     * Returns the user group information for a specified user group name
     * @param userGroupName
     * @return UserGroup user group information for a specified user group name 
     * @throws RestException 
     */
    public UserGroup getSpecifiedUserGroup(Authentication auth,RipManagerContext rmi,RestQuery query,String userGroupName) throws RipException{
        // Returns a freshly built UserGroup and never null; when nothing matches, the object comes
        // back with no fields set.
        final String METHOD_NAME = "getSpecifiedUserGroup";
        logger.beginMethod(METHOD_NAME);
        UserGroup usergroup = new UserGroup();
        
        
        // Same series split as getAllUserGroups, so the same kinds of storage take the same
        // connection type.
        if (StorageSeries.R800 == query.getStorage().getModel().getSeries()) {
            try (IRmiInterfaceConnection rmiInterfaceConnection = rmi
                        .getRmiApiCtrl().openInterfaceConnection(auth)) {
                // This path has no single-group read, so it fetches every group and filters by
                // name below.
                List<RmiInterfaceUserGrpInfo> rmiInterfaceUserGroupInfo = rmi
                        .getRmiApiCtrl().invoke(rmiInterfaceConnection,
                                RmiInterfaceUserMeta.ACCgetUserGrpInfo,
                                RmiInterfaceUserGrpInfo.class);
                // User Group information retrieve for a given user group name
                for (RmiInterfaceUserGrpInfo rmiUserGroups : rmiInterfaceUserGroupInfo) {
                    // The match is exact and case-sensitive, and equals is called on
                    // userGroupName, so that name must not be null; break keeps the first match
                    // only.
                    if (userGroupName.equals(rmiUserGroups.getGroupName())) {
                        usergroup.setUserGroupId(rmiUserGroups.getGroupName());
                        if(rmiUserGroups.getGroupName()!=null){
                            usergroup.setUserGroupObjectId(UserGroupObjectIdUtill.makeObjectIdForUserGroup(usergroup));  
                        }
                        usergroup.setRoleNames(rmiUserGroups.getRole());
                        usergroup.setIsBuiltIn(rmiUserGroups.isBuiltin());                        
                        usergroup.setHasAllResourceGroup(rmiUserGroups.isAllRscGrp());
                        BitSet bitset = new BitSet() ;
                        bitset = rmiUserGroups.getRscGrpBit();
                        List<Integer> resourceGroupInfoList = new ArrayList<Integer>();
                        for (int i = 0; i < bitset.size(); i++) {
                            boolean bitsetValue = bitset.get(i);                              
                            if(bitsetValue){
                                resourceGroupInfoList.add(i); 
                            }
                        }
                        Integer[] resourceGroupArray = new Integer[resourceGroupInfoList.size()];
                        for (int i = 0; i < resourceGroupInfoList.size(); i++) {
                            resourceGroupArray[i] = resourceGroupInfoList.get(i);
                        }
                        
                        if(resourceGroupArray.length != 0) {
                            usergroup.setResourceGroupIds(resourceGroupArray);
                        }
                        break;                       
                    }
                }
            }
            catch (RmiInvocationException rip) {
                String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
                int statusCode = StatusCodeAnalyser
                        .getHttpStatusCodeForRmi(errorCode);
                msg = ErrorCodeAnalyserUtils
                        .generateErrorMessageForRmiCode(rip);
                if (msg != null) {
                    throw new RestException(statusCode, msg);
                } else {
                    throw new RestException(statusCode, rip.getMsg());
                }
            }
            finally {
                logger.endMethod(METHOD_NAME);
            }
            
        }
        else {
            // User Group information retrieve for ACCreadUserGroupInfoEx
            try (IRmiKeyValueConnection con = rmi.getRmiApiCtrl().openKeyValueConnection(auth)) {
                // Unlike the list path, the request names only the wanted group, so only its
                // details are read.
                RmiUserGroup rmiusergrp = new RmiUserGroup();
                rmiusergrp.setName(userGroupName);
                List<RmiUserGroup> rmiusergrps = new ArrayList<RmiUserGroup>();
                rmiusergrps.add(rmiusergrp);
                RmiUserGroupInfo rmiInfo = new RmiUserGroupInfo();
                rmiInfo.setUserGroups(rmiusergrps); 
                
                RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupInfo =  rmi.getRmiApiCtrl().invoke(con, RmiKeyValueUserManagementFunction.ACCreadUserGroupInfoEx,rmiInfo);
    
                // Each returned entry writes into the same usergroup, so with several entries the
                // last one wins, and with none the object stays unfilled.
                for (RmiUserGroup rmiUserGroup : resAllUserGroupInfo.getDataModel().getUserGroups()) {
                    usergroup.setUserGroupId(rmiUserGroup.getName());
                    if(rmiUserGroup.getName()!=null){
                        usergroup.setUserGroupObjectId(UserGroupObjectIdUtill.makeObjectIdForUserGroup(usergroup));  
                    }
                    // The array is sized to the role list so that each role name fills one slot.
                    String[] roles = new String[rmiUserGroup.getRoles().size()];
                     rmiUserGroup.getResourceGroupBitmap();
                    for(int i =0; i<rmiUserGroup.getRoles().size();i++){
                        roles[i] = ((RmiRole) rmiUserGroup.getRoles().get(i)).getName();
                    }
                    usergroup.setRoleNames(roles);
                    usergroup.setIsBuiltIn(rmiUserGroup.isBuiltin());
                    usergroup.setHasAllResourceGroup(rmiUserGroup.isAllResourceGroup());
                    BitSet bitset = new BitSet() ;
                    bitset = rmiUserGroup.getResourceGroupBitmap();
                    List<Integer> resourceGroupInfoList = new ArrayList<Integer>();
                    // Converts the bitmap to the ascending indices of its set bits, the same way
                    // as the other paths.
                    for (int i = 0; i < bitset.size(); i++) {
                        boolean bitsetValue = bitset.get(i);                      
                        if(bitsetValue){
                            resourceGroupInfoList.add(i); 
                        }
                    }

                    Integer[] resourceGroupArray = new Integer[resourceGroupInfoList.size()];
                    for (int i = 0; i < resourceGroupInfoList.size(); i++) {
                        resourceGroupArray[i] = resourceGroupInfoList.get(i);
                    }
                    // With no bits set, the setter is skipped, so the ID array is never set to an
                    // empty array.
                    if(resourceGroupArray.length != 0) {
                        usergroup.setResourceGroupIds(resourceGroupArray);
                    }
                }
            }
            catch (RmiInvocationException rip) {
                String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
                int statusCode = StatusCodeAnalyser
                        .getHttpStatusCodeForRmi(errorCode);
                msg = ErrorCodeAnalyserUtils
                        .generateErrorMessageForRmiCode(rip);
                if (msg != null) {
                    throw new RestException(statusCode, msg);
                } else {
                    throw new RestException(statusCode, rip.getMsg());
                }
            }
            finally {
                logger.endMethod(METHOD_NAME);
            }
        }
        
        // Returns the same object in both branches, whether it is filled or left empty.
        return usergroup ;  
     }   
}
