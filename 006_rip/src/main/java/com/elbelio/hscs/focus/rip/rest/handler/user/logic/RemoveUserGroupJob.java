/*
 * Removes a user from one or more user groups and returns a one-element list holding the user's
 * object ID. The storage series in the query picks the path. R800 opens an interface connection,
 * locks it, reads the user's current groups and checks that every requested group is assigned and
 * that at least one group would remain, then sends a change request. HM800 opens a key-value
 * connection and removes the user from the first requested group, with no membership check. Other
 * storage is handled by JsonUserUtil, where a null result becomes a 404. setup must be called
 * before executeJob.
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
import com.elbelio.hscs.focus.rip.rest.handler.user.util.JsonUserUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The class to execute removing a user from user groups.
 */
public class RemoveUserGroupJob extends DefaultJob {

    // Template of job.
    private RemoveUserGroupTemplate template;

    /**
     * Assigned in setup. executeJob reads the storage series and the self-lock state from it.
     */
    RestQuery query;

    /**
     * Used only on the R800 path, to read the user's current group names.
     */
    private GetUserLogic logic;

    /** Json subclass. */
    private JsonUserUtil jsonLogic;

    /** Logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoveUserGroupJob.class);

    /**
     * Passed as the operation code of the R800 change request.
     */
    private static final int DEFAULT_ADDUSERGROUPS_VALUE = 4;

    /**
     * Constructor.
     * @param resoruceType : Resource type.
     * @param rip : RipManagerContext.
     * @param auth : Authentication.
     * @param query : RestQuery.
     */
    public RemoveUserGroupJob(
            String resoruceType,
            RipManagerContext rip,
            Authentication auth,
            RestQuery query) {

        super(resoruceType, rip, auth, query);

    }

    /**
     * Initial processing.
     * @param template Template of job.
     * @param query Rest query.
     */
    public void setup(RemoveUserGroupTemplate template, RestQuery query) {
        this.template = template;
        this.query = query;
        this.logic = new GetUserLogic();
        this.jsonLogic = new JsonUserUtil();

    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";

        Object[] logParam = { "context=" + context };
        logger.beginMethod(METHOD_NAME, logParam);
        List<String> ret = new ArrayList<String>();
        
        // Checked before any connection is opened or any lock is taken.
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        User userInfo = new User();
        String userName = null;
        if (StorageSeries.R800 == query.getStorage().getModel().getSeries()){
            // The try-with-resources closes the connection after the inner finally has already
            // unlocked it.
            try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)){
                /* Start the process of interface series.*/
                String varUserName = template.getVarUserName();
                userName = varUserName;
                String[] varGroupNames = template.getUserGroupNames();
                try {

                    // The unlock in the finally below pairs with this call. Every exit from the
                    // inner try releases the lock.
                    rip.getRmiApiCtrl().lock(rmiConnection);

                    /* Get user name information. */
                    User user = logic.getUserNameInfo(query, rip, auth, rmiConnection, varUserName);

                    if (DataCheckUtils.checkIsNull(user)) {
                        LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                        throw new RestException(msg);
                    }

                    // Builds the requested groups the user actually belongs to. For example, user
                    // groups {A,B,C} with request {A,C} give [A,C], of size 2, which matches the 2
                    // requested. A request of {A,D} gives [A], of size 1, which is rejected below.
                    // A duplicated request such as {A,A} counts twice.
                    List<String> userGroupNamesList = new ArrayList<String>();
                    for (String userGroupName : user.getUserGroupNames()) {
                        for (String userGroup : varGroupNames) {
                            if (userGroup.equals(userGroupName)) {
                                userGroupNamesList.add(userGroupName);
                            }
                        }
                    }

                    //Check if every specified User Group is assigned to the User.
                    if (userGroupNamesList.size() != varGroupNames.length) {
                        LogMsg msg = RipMessage.get().REST_SPECIFIED_USER_GROUP_CANNOT_BE_ADDED();
                        throw new RestException(msg);
                    }

                    // A user cannot lose all of their groups, since that would leave the user
                    // in no group.
                    if (user.getUserGroupNames().length <= varGroupNames.length) {
                        LogMsg msg =
                                RipMessage.get().REST_SPECIFIED_USER_GROUP_CANNOT_BE_REMOVED();
                        throw new RestException(msg);
                    }
                    else {
                        // Only reached when the user keeps at least one group. For example, with 3
                        // assigned groups and 2 requested, 3 <= 2 is false, so the request
                        // proceeds. With 3 requested it is rejected.
                        RmiInterfaceUserInfo rmiInterfaceUserInfo = new RmiInterfaceUserInfo();
                        rmiInterfaceUserInfo.setUserName(varUserName);
                        rmiInterfaceUserInfo.setGroupName(varGroupNames);
                        rmiInterfaceUserInfo.setOperation(DEFAULT_ADDUSERGROUPS_VALUE);

                        // Auto-lock is turned off because the lock was already taken explicitly
                        // above and is released in the finally block.
                        rmiConnection.setAutoLock(false);
                        rip.getRmiApiCtrl().invoke(
                                rmiConnection,
                                RmiInterfaceUserMeta.ACCChangeUserInfo ,
                                new RmiInterfaceUserInfo[]{rmiInterfaceUserInfo});
                    }

                }
                catch (RmiInvocationException rmi) {
                    // RMI failures are converted into the REST-level exception that the method
                    // throws.
                    throw ErrorCodeAnalyserUtils.translateInternalError(rmi);
                }
                finally{
                    rip.getRmiApiCtrl().unlock(rmiConnection);
                    logger.endMethod(METHOD_NAME);
                }
            }
        }

        else if (StorageSeries.HM800 == query.getStorage().getModel().getSeries()){
            // Unlike R800, this path takes no explicit lock and does not check that the user is in
            // the group before invoking.
            try (IRmiKeyValueConnection rmiConnection =
 rip.getRmiApiCtrl().openKeyValueConnection(auth)){
                /* Start the process of KeyValue series. */
                String varUserName = template.getVarUserName();
                userName = varUserName;
                String[] varGroupNames = template.getUserGroupNames();

                RmiUserGroup rminUserGroup = new RmiUserGroup();
                // Only the first group name is used here; UserValidator limits an HM800 request
                // to one name. An empty array throws an index exception.
                rminUserGroup.setName(varGroupNames[0]);
                RmiUser rmiUser = new RmiUser();
                RmiUserGroupInfo rmiUserGroupInfo = new RmiUserGroupInfo();

                rmiUser.setName(varUserName);
                List<RmiUser> rmiUserList = new ArrayList<RmiUser>();
                rmiUserList.add(rmiUser);

                // The request carries exactly one user and one group, so one call removes one
                // membership.
                rmiUserGroupInfo.setUsers(rmiUserList);
                rmiUserGroupInfo.setUserGroup(rminUserGroup);

                try {
                    rip.getRmiApiCtrl().invoke(
                            rmiConnection,
                            RmiKeyValueUserManagementFunction.ACCremoveUsersFromUserGroup,
                            new RmiUserGroupInfo[]{rmiUserGroupInfo});
                }
                catch (RmiInvocationException rmi) {
                    throw ErrorCodeAnalyserUtils.translateInternalError(rmi);
                }
                finally {
                    logger.endMethod(METHOD_NAME);
                }
            }
        } else {
            try {
                // Here the user name comes back from the JSON call, not from the template. A null
                // result means the user was not found.
                userName = jsonLogic.executeRemoveUserGroup(template, auth);
                if (userName == null) {
                    LogMsg errorMsg =
                            RipMessage.get().
                                REST_OBJECT_NOT_EXIST(String.valueOf(template.getVarUserName()));
                    throw new RestException(404, errorMsg);
                }
            } finally {
                logger.endMethod(METHOD_NAME);
            }
        }

        // userName has been set by whichever branch ran. An exception in any branch skips this
        // line.
        userInfo.setUserId(userName);
        ret.add(UserObjectId.makeObjectIdForUser(userInfo));

        return ret;
    }
}
