/*
 * Creates one or more storage users from CreateUserTemplate entries and returns an object id for
 * the last name handled. The storage model's series picks one of two RMI paths. The R800 path
 * locks the interface connection, rejects a name that already exists or a group list that names
 * unknown groups, and then adds the user. The other path builds a key-value user record with its
 * group list and calls the create function directly. setup must run before executeJob, which reads
 * the templates, the query and the lookup helper that setup stores.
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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.enums.UserAuthenticationMode;
import com.elbelio.hscs.focus.rip.rest.handler.user.UserObjectId;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for creating users on the storage
 */
public class CreateUserJob extends DefaultJob {

    /** Logger */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateUserJob.class);

    /** Templates of the users to create */
    private List<CreateUserTemplate> templates;

    /**
     * Set by setup rather than the constructor; executeJob reads the storage model and the
     * self-lock check from this value.
     */
    RestQuery query;

    /**
     * Lookup helper used only on the R800 path to find existing users and groups; created in
     * setup, so executeJob fails before setup is called.
     */
    private GetUserLogic logic;

    /**
     * Authentication pattern codes for the R800 interface call: 1 when the template carries a
     * password, 2 when it is null.
     */
    private static final int PASSWORD_AUTHENTICATION = 1;
    private static final int WITHOUT_PASSWORD_AUTHENTICATION = 2;
    /**
     * Every user created by this job, on either path, is sent as enabled.
     */
    private static final Boolean USER_ACCOUNT_ENABLE = true;

    /**
     * This method is used for the job constructor
     * 
     * @param resoruceType This is used for the resource type
     * @param rip This is used for RIP manager context
     * @param auth This is used for authentication information
     * @param query This is used for REST query information
     */
    public CreateUserJob(final String resoruceType, RipManagerContext rip, final Authentication auth,
            RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * This method is used for external call by any entities
     * 
     * @param templates This is used for template list
     * @param query This is used for REST query information
     */
    public void setup(final List<CreateUserTemplate> templates, final RestQuery query) {
        // Stores the inputs for a later executeJob call and replaces any earlier lookup helper;
        // calling setup again before executeJob swaps the whole template list.
        this.templates = templates;
        this.query = query;
        logic = new GetUserLogic();
    }

    /**
     * Processes the templates in list order and stops at the first failure; users already created
     * for earlier templates are not undone here. With an empty list no RMI call is made and the id
     * is built from a null user name.
     */
    @Override
    public List<String> executeJob(final JobContext context) throws RipException {

        final String METHOD_NAME = "executeJob";
        List<String> ret = new ArrayList<String>();
        Object[] logParam = {"context=" + context };
        logger.beginMethod(METHOD_NAME, logParam);
        // Runs before any connection is opened, so a failing check creates nothing.
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        LogMsg logMsg = null;
        User userInfo = new User();

        String userName = null;

        // Compares enum constants by identity; any series other than R800 takes the key-value
        // path.
        final boolean isR800 = (StorageSeries.R800 == this.query.getStorage().getModel().getSeries());
        if (isR800) {
            // One interface connection serves all templates and is closed by try-with-resources
            // after the loop or on the first exception.
            try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {

                for (CreateUserTemplate template : templates) {

                    String varUserName = template.getUserName();
                    String varPassword = template.getPassword();
                    // Overwritten on each pass, so after the loop only the last template's name
                    // reaches the returned id.
                    userName = varUserName;
                    String[] varGroupNames = template.getUserGroupName();

                    try {
                        // The lock covers the existence check, the group check and the add
                        // together; the finally block releases it after each template, also when a
                        // check throws.
                        rip.getRmiApiCtrl().lock(rmiConnection);

                        // The lookup returns a User whose id equals the requested name only when
                        // that user already exists, which is treated as a conflict.
                        User user = logic.getUserNameInfo(query, rip, auth, rmiConnection, varUserName);
                        if (varUserName.equals(user.getUserId())) {
                            LogMsg msg = RipMessage.get().REST_SPECIFIED_USER_NAME_ALREADY_EXIST();
                            throw new RestException(msg);
                        }

                        List<UserGroup> userGroupNames = logic.getAllUserGroups(auth, rip, rmiConnection, query);
                        String varUserGroupName = null;
                        List<String> userGroupNamesList = new ArrayList<String>();
                        // Counts each requested name that matches a storage group id. For example,
                        // requesting {g1, g2} when only g1 exists gives a count of 1 against a
                        // length of 2 and is rejected. A name requested twice matches twice and so
                        // still reaches the length.
                        for (int i = 0; i < userGroupNames.size(); i++) {
                            varUserGroupName = userGroupNames.get(i).getUserGroupId();
                            for (String userGroupName : varGroupNames) {
                                if (userGroupName.equals(varUserGroupName)) {
                                    userGroupNamesList.add(varUserGroupName);
                                }
                            }
                        }

                        if (userGroupNamesList.size() != varGroupNames.length) {
                            LogMsg msg = RipMessage.get().REST_SPECIFIED_USER_CANNOT_BE_CREATED();
                            throw new RestException(msg);
                        }

                        RmiInterfaceUserInfo rmiInterfaceUserInf = new RmiInterfaceUserInfo();
                        rmiInterfaceUserInf.setUserName(varUserName);
                        rmiInterfaceUserInf.setPassword(varPassword);
                        // A null password selects the no-password pattern; an empty string still
                        // counts as a password.
                        if (varPassword != null) {
                            rmiInterfaceUserInf.setAuthPattern(PASSWORD_AUTHENTICATION);
                        } else {
                            rmiInterfaceUserInf.setAuthPattern(WITHOUT_PASSWORD_AUTHENTICATION);
                        }
                        rmiInterfaceUserInf.setGroupName(varGroupNames);
                        rmiInterfaceUserInf.setEnable(USER_ACCOUNT_ENABLE);

                        // This loop takes and releases the lock itself, so the connection's
                        // automatic locking is turned off before the add; the setting stays off
                        // for later templates on the same connection.
                        rmiConnection.setAutoLock(false);
                        rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceUserMeta.ACCAddUserInfo,
                            rmiInterfaceUserInf);

                    } catch (RmiInvocationException rmi) {
                        // Known RMI error codes become a RestException carrying the mapped
                        // message; unmapped ones are rethrown unchanged.
                        logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
                        if (logMsg != null) {
                            throw new RestException(logMsg);
                        } else {
                            throw rmi;
                        }
                    } finally {
                        // Runs for every template, so endMethod is logged once per template rather
                        // than once per call.
                        rip.getRmiApiCtrl().unlock(rmiConnection);
                        logger.endMethod(METHOD_NAME);
                    }
                }
            }
        } else {
            // On this path no existence or group check is made here; validation is left to the
            // storage call, and its errors are mapped the same way as on the R800 path.
            try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(auth)) {

                for (CreateUserTemplate template : templates) {

                    String varUserName = template.getUserName();
                    String varPassword = template.getPassword();
                    String varAuthentication = template.getAuthentication();
                    String[] varUserGroupNames = template.getUserGroupName();
                    userName = varUserName;
                    // Each requested group name becomes an RmiUserGroup carrying only its name, in
                    // the template's order.
                    List<RmiUserGroup> rminUserGroupList = new ArrayList<RmiUserGroup>();
                    for (String rmiUserGroup : varUserGroupNames) {
                        RmiUserGroup userGroup = new RmiUserGroup();
                        userGroup.setName(rmiUserGroup);
                        rminUserGroupList.add(userGroup);
                    }

                    RmiUser rmiUser = new RmiUser();
                    rmiUser.setName(varUserName);
                    rmiUser.setPassword(varPassword);
                    rmiUser.setUserGroups(rminUserGroupList);
                    // 1 for local authentication, 2 otherwise
                    if (UserAuthenticationMode.LOCAL.name().equalsIgnoreCase(varAuthentication)) {
                        rmiUser.setAuthentication(1);
                    } else {
                        rmiUser.setAuthentication(2);
                    }
                    rmiUser.setEnable(USER_ACCOUNT_ENABLE);

                    RmiUserInfo rmiUserInfo = new RmiUserInfo();
                    rmiUserInfo.setUser(rmiUser);
                    // Unlike the R800 path, no explicit lock or auto-lock change is made around
                    // this call.
                    try {
                        rip.getRmiApiCtrl().invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCcreateUser,
                            rmiUserInfo);
                    } catch (RmiInvocationException rmi) {
                        logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
                        if (logMsg != null) {
                            throw new RestException(logMsg);
                        } else {
                            throw rmi;
                        }
                    } finally {
                        logger.endMethod(METHOD_NAME);
                    }

                }
            }
        }

        // The returned list always holds exactly one id, built from the last processed name.
        userInfo.setUserId(userName);
        ret.add(UserObjectId.makeObjectIdForUser(userInfo));

        return ret;
    }
}
