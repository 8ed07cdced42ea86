/*
 * Removes one user from one or more user groups on a storage system and returns the user's object
 * ID as the job result. The storage series picks the path. R800 storage goes through an interface
 * connection under an explicit lock. The user's current groups are read and checked against the
 * request before a single change-user-info call is sent. All other series go through a key-value
 * connection, with one remove-users-from-group call and no checks of its own. On both paths, RMI
 * error codes are turned into REST errors where a message exists.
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
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes the specified user from the specified user groups.
 */
public class RemoveUserGroupJob extends DefaultJob {

    /**
     * Holds the user name and group names to act on. It is set only by setup, so setup must run
     * before executeJob or this field is null.
     */
    private RemoveUserGroupTemplate template;
    /**
     * Replaced in setup. It is used for the self-lock check, the storage series and the user
     * lookup.
     */
    RestQuery query;
    private GetUserLogic logic;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoveUserGroupJob.class);

    /**
     * Operation code placed in the change-user-info request on the R800 path.
     */
    private static final int DEFAULT_ADDUSERGROUPS_VALUE = 4;

    /**
     * Constructor for running subsystem job
     * 
     * @param resoruceType
     * @param rip
     * @param auth
     * @param query
     */
    public RemoveUserGroupJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * Must be called before executeJob. It also creates the GetUserLogic that the R800 path uses
     * to read the user's current groups.
     */
    public void setup(RemoveUserGroupTemplate template, RestQuery query) {
        this.template = template;
        this.query = query;
        this.logic = new GetUserLogic();
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        final String METHOD_NAME = "executeJob";
        Object[] logParam = {"context=" + context};
        logger.beginMethod(METHOD_NAME, logParam);

        List<String> ret = new ArrayList<>();

        // Runs before any connection is opened, so a request rejected here never reaches the
        // storage.
        SelfLockErrorMessageUtil.checkIsSelfLock(query);

        LogMsg logMsg = null;
        User userInfo = new User();
        String userName = null;

        // R800 needs the explicit lock and the membership checks below. Every other series takes
        // the key-value branch.
        if (StorageSeries.R800 == query.getStorage().getModel().getSeries()) {
            try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
                userName = template.getVarUserName();
                String[] varGroupNames = template.getUserGroupNames();

                try {
                    // The lock is taken before the user is read and is released in the finally
                    // block whether the change succeeds or throws.
                    rip.getRmiApiCtrl().lock(rmiConnection);

                    User user = logic.getUserNameInfo(query, rip, auth, rmiConnection, userName);

                    // A user that cannot be found is reported as an invalid argument before any
                    // group comparison.
                    if (DataCheckUtils.checkIsNull(user)) {
                        LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                        throw new RestException(msg);
                    }

                    // Collects each of the user's current groups that matches a requested name.
                    // Example: current {A,B,C} and request {A,B} give [A,B], size 2. Request {A,D}
                    // gives [A], size 1.
                    List<String> userGroupNamesList = new ArrayList<String>();
                    for (String userGroupName : user.getUserGroupNames()) {
                        for (String userGroup : varGroupNames) {
                            if (userGroup.equals(userGroupName)) {
                                userGroupNamesList.add(userGroupName);
                            }
                        }
                    }
                    // The sizes differ whenever a requested name is not one of the user's groups,
                    // as in the {A,D} example, and the request is refused with this message.
                    if (userGroupNamesList.size() != varGroupNames.length) {
                        LogMsg msg = RipMessage.get().REST_SPECIFIED_USER_GROUP_CANNOT_BE_ADDED();
                        throw new RestException(msg);
                    }
                    // A user cannot be removed from every group it belongs to, so at least one
                    // membership always remains. A request naming every group of a multi-group
                    // user is rejected as well.
                    if (user.getUserGroupNames().length <= varGroupNames.length) {
                        LogMsg msg = RipMessage.get().REST_SPECIFIED_USER_GROUP_CANNOT_BE_REMOVED();
                        throw new RestException(msg);
                    }

                    RmiInterfaceUserInfo rmiInterfaceUserInfo = new RmiInterfaceUserInfo();
                    rmiInterfaceUserInfo.setUserName(userName);
                    rmiInterfaceUserInfo.setGroupName(varGroupNames);
                    rmiInterfaceUserInfo.setOperation(DEFAULT_ADDUSERGROUPS_VALUE);
                    // The lock is already held from the explicit lock call above, so the invoke is
                    // told not to manage locking itself.
                    rmiConnection.setAutoLock(false);
                    rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceUserMeta.ACCChangeUserInfo, rmiInterfaceUserInfo);

                } catch (RmiInvocationException rmi) {

                    // Maps the RMI error code to a REST message. When no mapping exists, the
                    // original RMI exception is rethrown unchanged.
                    logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);

                    if (logMsg != null) {
                        throw new RestException(logMsg);
                    } else {
                        throw rmi;
                    }

                } finally {
                    rip.getRmiApiCtrl().unlock(rmiConnection);
                    logger.endMethod(METHOD_NAME);
                }
            }
        } else {
            // No lock and no membership checks here. Any rejection comes back from the storage as
            // an RMI error and is mapped the same way as on the R800 path.
            try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(auth)) {

                userName = template.getVarUserName();
                String[] varGroupNames = template.getUserGroupNames();
                RmiUserGroup rminUserGroup = new RmiUserGroup();
                // Only the first requested group name is sent. For HM800 the validator allows just
                // one name.
                rminUserGroup.setName(varGroupNames[0]);
                RmiUser rmiUser = new RmiUser();
                RmiUserGroupInfo rmiUserGroupInfo = new RmiUserGroupInfo();
                rmiUser.setName(userName);
                List<RmiUser> rmiUserList = new ArrayList<RmiUser>();
                rmiUserList.add(rmiUser);
                rmiUserGroupInfo.setUsers(rmiUserList);
                rmiUserGroupInfo.setUserGroup(rminUserGroup);

                try {
                    rip.getRmiApiCtrl().invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCremoveUsersFromUserGroup,
                            rmiUserGroupInfo);

                } catch (RmiInvocationException rmi) {
                    logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);

                    if (logMsg != null) {
                        throw new RestException(logMsg);
                    } else {
                        throw rmi;
                    }
                } finally {
                    // Ends the method log on this path whether the call succeeded or threw. The
                    // R800 path does the same in its own finally.
                    logger.endMethod(METHOD_NAME);
                }
            }
        }

        // The returned ID comes from the requested user name alone, not from anything read back
        // from the storage.
        userInfo.setUserId(userName);

        ret.add(UserObjectId.makeObjectIdForUser(userInfo));

        return ret;

    }
}
