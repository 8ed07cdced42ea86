/*
 * Adds one user to one or more user groups as a job run by the job framework. The handler calls
 * setup with the template and query, and executeJob later reads them. On R800 series storage it
 * opens an interface connection, holds the RMI lock, checks the user and the requested groups
 * against the device, and sends all groups in one change-user call. On other series it opens a
 * key-value connection and sends one add-to-group call per group name. In both cases RMI errors
 * become RestExceptions when a message can be mapped, and the job returns the object id of the
 * target user.
 */
package com.elbelio.hscs.focus.rip.rest.handler.user.logic;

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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.user.UserObjectId;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class AddUserGroupJob extends DefaultJob {

    private AddUserGroupTemplate template;
    RestQuery query;
    private GetUserLogic logic;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(AddUserGroupJob.class);

    /**
     * Passed unchanged as the operation code of the R800 change-user request.
     */
    private static final int DEFAULT_ADDUSERGROUPS_VALUE = 3;

    /**
     * Constructor
     *
     * @param resourceType ResourceType
     * @param rip RipManagerContext
     * @param auth Authentication
     * @param query RestQuery
     */
    public AddUserGroupJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resourceType, rip, auth, query);
    }

    /**
     * Setup AddUserGoup method
     *
     * @param template AddUserGroupTemplate
     * @param query RestQuery
     */
    public void setup(AddUserGroupTemplate template, RestQuery query) {
        // Must be called before executeJob: template, query and logic are set only here, and
        // executeJob reads all three.
        this.template = template;
        this.query = query;
        this.logic = new GetUserLogic();
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        Object[] logParam = {"context=" + context};
        logger.beginMethod(METHOD_NAME, logParam);
        // The self-lock check runs again when the job executes, not only when the handler accepts
        // the request.
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        LogMsg logMsg = null;
        User userInfo = new User();
        String userName = null;
        RmiUser rmiUser = null;
        List<String> ret = new ArrayList<>();
        List<UserGroup> allUserGroups = null;

        // The storage series of the queried storage decides which RMI interface is used; only R800
        // gets the user and group checks below.
        if (StorageSeries.R800 == this.query.getStorage().getModel().getSeries()) {
            try (IRmiInterfaceConnection rmiConnection = this.rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
                final String targetUserName = this.template.getVarUserName();
                userName = targetUserName;
                final String[] userGroupNames = this.template.getUserGroupNames();
                try {
                    // The lock is taken before the user is read and released in the finally block,
                    // so reading the user, checking the groups and sending the change all happen
                    // while it is held.
                    this.rip.getRmiApiCtrl().lock(rmiConnection);
                    User user = logic.getUserNameInfo(query, rip, auth, rmiConnection, targetUserName);
                    if (DataCheckUtils.checkIsNull(user)) {
                        LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                        throw new RestException(msg);
                    } else if (user.getUserGroupNames().length == 8) {
                        LogMsg msg = RipMessage.get().REST_SPECIFIED_USER_EXCEEDS_MAXIMUM_NUMBER_OF_USER_GROUP();
                        throw new RestException(msg);
                    } else {
                        allUserGroups = logic.getAllUserGroups(auth, this.rip, rmiConnection, this.query);
                        String groupId = null;
                        List<String> userGroupNamesList = new ArrayList<>();
                        // Keeps each requested name that equals an existing group id. For example,
                        // requesting {"A","B"} when the groups are A and C gives {"A"}. Requesting
                        // {"A","A"} with A present gives {"A","A"}, because the inner loop adds
                        // once per matching request.
                        for (int i = 0; i < allUserGroups.size(); i++) {
                            groupId = allUserGroups.get(i).getUserGroupId();
                            for (String userGroupName : userGroupNames) {
                                if (userGroupName.equals(groupId)) {
                                    userGroupNamesList.add(groupId);
                                }
                            }
                        }

                        // The counts must match. In the {"A","B"} example the size is 1 against 2
                        // requested, so the job fails and nothing is sent.
                        if (userGroupNamesList.size() != userGroupNames.length) {
                            LogMsg msg = RipMessage.get().REST_SPECIFIED_USER_GROUP_CANNOT_BE_ADDED();
                              throw new RestException(msg);
                        } else {
                            RmiInterfaceUserInfo rmiInterfaceUserInfo = new RmiInterfaceUserInfo();
                            rmiInterfaceUserInfo.setUserName(targetUserName);
                            rmiInterfaceUserInfo.setGroupName(userGroupNames);
                            rmiInterfaceUserInfo.setOperation(DEFAULT_ADDUSERGROUPS_VALUE);
                            // Automatic locking is turned off for this call because the connection
                            // is already locked above.
                            rmiConnection.setAutoLock(false);
                            this.rip.getRmiApiCtrl()
                                    .invoke(rmiConnection,
                                            RmiInterfaceUserMeta.ACCChangeUserInfo,
                                            rmiInterfaceUserInfo);
                        }
                    }
                } catch (RmiInvocationException rmiException) {
                      // A mapped message is thrown as a RestException; an RMI code with no mapping
                      // is rethrown as the original exception.
                      logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmiException);
                      if (logMsg != null) {
                      throw new RestException(logMsg);
                    } else {
                        throw rmiException;
                    }
                } finally {
                    // Unlocks on every exit from the inner try, including the RestExceptions
                    // thrown above.
                    this.rip.getRmiApiCtrl().unlock(rmiConnection);
                    logger.endMethod(METHOD_NAME);
                }
            }
        } else {
            try (IRmiKeyValueConnection rmiConnection = this.rip.getRmiApiCtrl().openKeyValueConnection(auth)) {
                // execute only component specific parts here
                final String targetUserName = this.template.getVarUserName();
                userName = targetUserName;
                final String[] groupNames = this.template.getUserGroupNames();
                // A single group object and a single user-group info holding a one-user list are
                // reused for every call; only the group name changes between calls.
                RmiUserGroup rmiUserGroup = new RmiUserGroup();
                // Each requested group name is sent in turn; this branch assumes at least one
                // name.
                rmiUserGroup.setName(groupNames[0]);

                rmiUser = new RmiUser();
                RmiUserGroupInfo rmiUserGroupInfo = new RmiUserGroupInfo();
                rmiUser.setName(targetUserName);
                List<RmiUser> rmiUserList = new ArrayList<>();
                rmiUserList.add(rmiUser);

                rmiUserGroupInfo.setUsers(rmiUserList);
                rmiUserGroupInfo.setUserGroup(rmiUserGroup);
                try {
                    // Groups are sent one at a time in request order. If a call fails, the loop
                    // stops, and additions already sent are not undone here.
                    for (String groupName : groupNames) {
                        rmiUserGroup.setName(groupName);
                        this.rip.getRmiApiCtrl()
                                .invoke(rmiConnection,
                                        RmiKeyValueUserManagementFunction.ACCaddUsersToUserGroup,
                                        rmiUserGroupInfo);
                    }
                } catch (RmiInvocationException rmiException) {
                    logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmiException);
                    if (logMsg != null) {
                        throw new RestException(logMsg);
                    } else {
                        throw rmiException;
                    }
                } finally {
                logger.endMethod(METHOD_NAME);
                }
            }
        }

        // userName was set from the template in either branch, so the returned list holds the
        // object id of that user.
        userInfo.setUserId(userName);
        ret.add(UserObjectId.makeObjectIdForUser(userInfo));
        return ret;
    }
}
