/*
 * Reads user groups from storage, either all of them or one by name, and converts them into REST
 * UserGroup models. Both public methods choose among three paths using the storage series from the
 * query. SVP-less storage is handled through JsonUserGroupUtil. R800 storage uses one
 * interface-connection call that returns every group. Other series use key-value RMI read calls.
 * On the RMI paths, each raw record is mapped field by field, and its resource-group bitmap is
 * turned into a sorted array of set-bit indexes. RMI invocation failures on those paths are
 * translated into REST exceptions.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.util.JsonUserGroupUtil;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.util.UserGroupUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class GetUserGroupLogic {

    private static ICommonLogger       logger = CommonLoggerFactory.getLogger(GetUserGroupLogic.class);
    /**
     * One JSON helper per instance, used only on the SVP-less paths of both methods.
     */
    private final JsonUserGroupUtil jsonLogic = new JsonUserGroupUtil();

    /**
     * Returns one UserGroup per group that storage reports. The list is empty when storage reports
     * none. On the SVP-less path, the list comes directly from the JSON helper, replacing the
     * empty list created here.
     */
    public List<UserGroup> getAllUserGroups(Authentication auth, RipManagerContext rmi,RestQuery query) throws RipException {
        final String METHOD_NAME = "getAllUserGroups";
        logger.beginMethod(METHOD_NAME);

        try {
            List<UserGroup> userGroups = new ArrayList<>();
            if (query.getStorage().getModel().getSeries().isSvpLess()) {
                userGroups = jsonLogic.executeGetAllUserGroups(auth);
            } else {
                // On R800, a single call returns every group's full record, so no separate name
                // lookup is needed.
                if (StorageSeries.R800 == query.getStorage().getModel().getSeries()) {
                    try (IRmiInterfaceConnection rmiInterfaceConnection = rmi.getRmiApiCtrl()
                            .openInterfaceConnection(auth)) {

                        List<RmiInterfaceUserGrpInfo> rmiInterfaceUserInfo = rmi.getRmiApiCtrl().invoke(
                                rmiInterfaceConnection, RmiInterfaceUserMeta.ACCgetUserGrpInfo,
                                RmiInterfaceUserGrpInfo.class);

                        for (RmiInterfaceUserGrpInfo userGroupInfo : rmiInterfaceUserInfo) {
                            UserGroup userGroup = new UserGroup();
                            userGroup.setUserGroupId(userGroupInfo.getGroupName());
                            userGroup.setRoleNames(userGroupInfo.getRole());
                            userGroup.setIsBuiltIn(userGroupInfo.isBuiltin());
                            userGroup.setHasAllResourceGroup(userGroupInfo.isAllRscGrp());
                            // An object ID is built only when the group name is non-null, because
                            // the ID is derived from the group ID set just above.
                            if (userGroupInfo.getGroupName() != null) {
                                userGroup.setUserGroupObjectId(UserGroupUtil.makeObjectIdForUserGroup(userGroup));
                            }

                            // Decodes the bitmap into resource-group IDs, one per set bit. For
                            // example, bits 0, 3 and 5 set give [0, 3, 5].
                            BitSet bitset = new BitSet();
                            bitset = userGroupInfo.getRscGrpBit();

                            List<Integer> resourceGroupInfoList = new ArrayList<Integer>();
                            // BitSet.size() is never below length(), so looping up to size()
                            // visits every set bit. Indexes are added in ascending order.
                            for (int i = 0; i < bitset.size(); i++) {
                                boolean bitsetValue = bitset.get(i);
                                if (bitsetValue) {
                                    resourceGroupInfoList.add(i);
                                }
                            }

                            Integer[] resourceGroupArray = new Integer[resourceGroupInfoList.size()];

                            for (int i = 0; i < resourceGroupInfoList.size(); i++) {
                                resourceGroupArray[i] = resourceGroupInfoList.get(i);
                            }
                            // When no bit is set, resourceGroupIds is left unset rather than given
                            // an empty array.
                            if (resourceGroupArray.length != 0) {
                                userGroup.setResourceGroupIds(resourceGroupArray);
                            }

                            userGroups.add(userGroup);
                        }
                    }catch(RmiInvocationException rip){
                        throw ErrorCodeAnalyserUtils.translateToRestException(rip);
                    }

                } else {
                    try (IRmiKeyValueConnection rmiConnection = rmi.getRmiApiCtrl().openKeyValueConnection(auth)) {

                        // Key-value storage needs two calls. The first lists all group names. The
                        // second fetches full details for exactly that list.
                        RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupNames = rmi.getRmiApiCtrl()
                                .invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCreadAllUserGroupNames,
                                        RmiUserGroupInfo.class);
                        RmiUserGroupInfo inputUserGroups = new RmiUserGroupInfo();
                        // The group list from the names response is passed unchanged as the input
                        // of the detail request.
                        inputUserGroups.setUserGroups(resAllUserGroupNames.getDataModel().getUserGroups());
                        RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupInfo = rmi.getRmiApiCtrl().invoke(
                                rmiConnection, RmiKeyValueUserManagementFunction.ACCreadUserGroupInfoEx,
                                inputUserGroups);

                        // One UserGroup is produced per entry in the detail response, so the
                        // output follows that response's order.
                        for (RmiUserGroup rmiUserGroup : resAllUserGroupInfo.getDataModel().getUserGroups()) {
                            UserGroup usergroup = new UserGroup();
                            usergroup.setUserGroupId(rmiUserGroup.getName());

                            if (rmiUserGroup.getName() != null) {
                                usergroup.setUserGroupObjectId(UserGroupUtil.makeObjectIdForUserGroup(usergroup));
                            }

                            // Roles arrive as objects, and only their names are copied, in the
                            // same order. On R800 the role names come through getRole directly.
                            String[] roles = new String[rmiUserGroup.getRoles().size()];
                            for (int i = 0; i < rmiUserGroup.getRoles().size(); i++) {
                                roles[i] = rmiUserGroup.getRoles().get(i).getName();
                            }
                            usergroup.setRoleNames(roles);
                            usergroup.setIsBuiltIn(rmiUserGroup.isBuiltin());
                            usergroup.setHasAllResourceGroup(rmiUserGroup.isAllResourceGroup());

                            BitSet bitset = new BitSet();
                            bitset = rmiUserGroup.getResourceGroupBitmap();

                            List<Integer> resourceGroupInfoList = new ArrayList<Integer>();
                            // This is the same bitmap decode as on the R800 path. For example,
                            // only bit 2 set gives [2].
                            for (int i = 0; i < bitset.size(); i++) {
                                boolean bitsetValue = bitset.get(i);
                                if (bitsetValue) {
                                    resourceGroupInfoList.add(i);
                                }
                            }

                            Integer[] resourceGroupArray = new Integer[resourceGroupInfoList.size()];

                            for (int i = 0; i < resourceGroupInfoList.size(); i++) {
                                resourceGroupArray[i] = resourceGroupInfoList.get(i);
                            }
                            // As on the R800 path, a group with no set bits gets no
                            // resourceGroupIds.
                            if (resourceGroupArray.length != 0) {
                                usergroup.setResourceGroupIds(resourceGroupArray);
                            }
                            userGroups.add(usergroup);
                        }
                    }catch(RmiInvocationException rip){
                        // A failure on either key-value call abandons the whole list and is
                        // rethrown as a REST exception.
                        throw ErrorCodeAnalyserUtils.translateToRestException(rip);
                    }
                }
            }

            return userGroups;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Returns the named group's data. When nothing matches, it returns a fresh UserGroup with no
     * fields set instead of null or an error, so callers must check the content rather than the
     * reference.
     */
    public UserGroup getSpecifiedUserGroup(Authentication auth,RipManagerContext rmi,RestQuery query,String userGroupName) throws RipException {
        final String METHOD_NAME = "getSpecifiedUserGroup";
        logger.beginMethod(METHOD_NAME);


        try {
            UserGroup usergroup = new UserGroup();
            if (query.getStorage().getModel().getSeries().isSvpLess()) {
                UserGroup usergroupInfo = jsonLogic.executeGetUserGroup(userGroupName,auth);
                // A null result from the JSON helper leaves the empty UserGroup in place.
                if(usergroupInfo!=null){
                    usergroup = usergroupInfo;
                }
            } else {

                if (StorageSeries.R800 == query.getStorage().getModel().getSeries()) {
                    try (IRmiInterfaceConnection rmiInterfaceConnection = rmi.getRmiApiCtrl()
                            .openInterfaceConnection(auth)) {

                        // R800 has no single-group read here, so every group is fetched and then
                        // filtered by name.
                        List<RmiInterfaceUserGrpInfo> rmiInterfaceUserGroupInfo = rmi.getRmiApiCtrl().invoke(
                                rmiInterfaceConnection, RmiInterfaceUserMeta.ACCgetUserGrpInfo,
                                RmiInterfaceUserGrpInfo.class);

                        for (RmiInterfaceUserGrpInfo rmiUserGroups : rmiInterfaceUserGroupInfo) {
                            // equals is called on userGroupName, so the name must be non-null on
                            // this path. Only an exact, case-sensitive match counts.
                            if (userGroupName.equals(rmiUserGroups.getGroupName())) {
                                usergroup.setUserGroupId(rmiUserGroups.getGroupName());
                                if (rmiUserGroups.getGroupName() != null) {
                                    usergroup.setUserGroupObjectId(UserGroupUtil.makeObjectIdForUserGroup(usergroup));
                                }

                                usergroup.setRoleNames(rmiUserGroups.getRole());
                                usergroup.setIsBuiltIn(rmiUserGroups.isBuiltin());
                                usergroup.setHasAllResourceGroup(rmiUserGroups.isAllRscGrp());

                                BitSet bitset = new BitSet();
                                bitset = rmiUserGroups.getRscGrpBit();

                                List<Integer> resourceGroupInfoList = new ArrayList<Integer>();
                                for (int i = 0; i < bitset.size(); i++) {
                                    boolean bitsetValue = bitset.get(i);
                                    if (bitsetValue) {
                                        resourceGroupInfoList.add(i);
                                    }
                                }

                                Integer[] resourceGroupArray = new Integer[resourceGroupInfoList.size()];

                                for (int i = 0; i < resourceGroupInfoList.size(); i++) {
                                    resourceGroupArray[i] = resourceGroupInfoList.get(i);
                                }
                                if (resourceGroupArray.length != 0) {
                                    usergroup.setResourceGroupIds(resourceGroupArray);
                                }

                                // The loop stops at the first matching group, so a duplicated name
                                // in the response yields the earliest entry.
                                break;
                            }
                        }
                    }catch(RmiInvocationException rip){
                        throw ErrorCodeAnalyserUtils.translateToRestException(rip);
                    }

                } else {

                    try (IRmiKeyValueConnection rmiConnection = rmi.getRmiApiCtrl().openKeyValueConnection(auth)) {

                        // The key-value detail read is asked for just the requested name, wrapped
                        // in a one-element list.
                        RmiUserGroup rmiusergrp = new RmiUserGroup();
                        rmiusergrp.setName(userGroupName);

                        List<RmiUserGroup> rmiusergrps = new ArrayList<RmiUserGroup>();
                        rmiusergrps.add(rmiusergrp);

                        RmiUserGroupInfo rmiInfo = new RmiUserGroupInfo();
                        rmiInfo.setUserGroups(rmiusergrps);

                        RmiKeyValueResponse<RmiUserGroupInfo> resAllUserGroupInfo = rmi.getRmiApiCtrl().invoke(
                                rmiConnection, RmiKeyValueUserManagementFunction.ACCreadUserGroupInfoEx,
                                rmiInfo);

                        // Every returned entry writes into the same UserGroup object. If more than
                        // one entry came back, the last one's fields would be kept.
                        // resourceGroupIds is written only for an entry with set bits, so it can
                        // remain from an earlier entry. An empty response leaves the UserGroup
                        // empty.
                        for (RmiUserGroup rmiUserGroup : resAllUserGroupInfo.getDataModel().getUserGroups()) {

                            usergroup.setUserGroupId(rmiUserGroup.getName());

                            if (rmiUserGroup.getName() != null) {
                                usergroup.setUserGroupObjectId(UserGroupUtil.makeObjectIdForUserGroup(usergroup));
                            }

                            String[] roles = new String[rmiUserGroup.getRoles().size()];
                            BitSet bitset = new BitSet();
                            bitset = rmiUserGroup.getResourceGroupBitmap();
                            for (int i = 0; i < rmiUserGroup.getRoles().size(); i++) {
                                roles[i] = rmiUserGroup.getRoles().get(i).getName();
                            }

                            usergroup.setRoleNames(roles);
                            usergroup.setIsBuiltIn(rmiUserGroup.isBuiltin());
                            usergroup.setHasAllResourceGroup(rmiUserGroup.isAllResourceGroup());

                            bitset = new BitSet();
                            bitset = rmiUserGroup.getResourceGroupBitmap();

                            List<Integer> resourceGroupInfoList = new ArrayList<Integer>();
                            // Same decode as above. Set bits 1 and 4 give [1, 4], and no set bits
                            // leaves resourceGroupIds untouched.
                            for (int i = 0; i < bitset.size(); i++) {
                                boolean bitsetValue = bitset.get(i);
                                if (bitsetValue) {
                                    resourceGroupInfoList.add(i);
                                }
                            }

                            Integer[] resourceGroupArray = new Integer[resourceGroupInfoList.size()];

                            for (int i = 0; i < resourceGroupInfoList.size(); i++) {
                                resourceGroupArray[i] = resourceGroupInfoList.get(i);
                            }
                            if (resourceGroupArray.length != 0) {
                                usergroup.setResourceGroupIds(resourceGroupArray);
                            }

                        }
                    }catch(RmiInvocationException rip){
                        // RMI failures, including failures while opening the connection, become
                        // REST exceptions through translateToRestException.
                        throw ErrorCodeAnalyserUtils.translateToRestException(rip);
                    }
                }
            }

            // The result is never null. It is either the filled group or an empty UserGroup.
            return usergroup;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }


}
