/*
 * Reads API users and user groups from a storage system over RMI and turns them into REST User and
 * UserGroup models. getUserInfo and getAllUserInfo choose the call style by storage series. For
 * StorageSeries.R800 they open an interface connection and fetch the full user list; otherwise
 * they open a key-value connection and request detailed user records. Both paths map the numeric
 * authentication value to "local" or "external" and derive each user's object ID from the filled
 * User. getAllUserGroups and getUserNameInfo use a connection the caller already opened and never
 * close it. Each caught RmiInvocationException is rethrown as a RestException whose HTTP status
 * comes from the failure's message ID.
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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserGrpInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceUserInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUser;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserInfo;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.base.RmiKeyValueResponse;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.user.UserObjectId;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

/**
 * API ユーザ管理：User GET のトランザクション行う場合のロジック。
 */

public class GetUserLogic {

    /**
     * Authentication strings written to the REST User. Only an RMI authentication value equal to
     * PASSWORD_AUTHENTICATION gives "local"; any other value gives "external".
     */
    private static final String AUTHENTICATION_LOCAL = "local";
    private static final String AUTHENTICATION_EXTERNAL = "external";
    private static final int PASSWORD_AUTHENTICATION = 1;
    /**
     * Holds the last translated error message. It is an instance field written by the catch blocks
     * of every method, so calls on one shared instance overwrite it.
     */
    LogMsg logMsg = null;

    /**
     * ログ出力の初期化
     */
    private static ICommonLogger logger =
        CommonLoggerFactory.getLogger(GetUserLogic.class);


    /**
     * Looks up one user by an exact, case-sensitive name match. On the R800 path the whole user
     * list is fetched and scanned, and if no entry matches, the returned User has no fields set.
     * On the other path a request carrying only the name is sent, and each user in the reply is
     * copied into the same User, so if several come back the last one wins.
     */
    public User getUserInfo(RestQuery query, RipManagerContext rmi,
        Authentication auth, String userName) throws RipException {
        final String METHOD_NAME = "getUserInfo";
        logger.beginMethod(METHOD_NAME);
        User userNameInfo = new User();
        // The series decides both the connection type and the RMI function used. Each
        // try-with-resources closes its connection before the method returns or throws.
        if(StorageSeries.R800 == query.getStorage().getModel().getSeries()){
            try(IRmiInterfaceConnection rmiConnection =
                rmi.getRmiApiCtrl().openInterfaceConnection(auth);) {
                List<RmiInterfaceUserInfo> rmiInterfaceUserInfo =
                    rmi.getRmiApiCtrl().invoke(rmiConnection,
                        RmiInterfaceUserMeta.ACCgetUserInfo,
                        RmiInterfaceUserInfo.class);
                for (RmiInterfaceUserInfo userInfo : rmiInterfaceUserInfo) {
                    if (userName.equals(userInfo.getUserName())) {
                        userNameInfo.setUserId(userInfo.getUserName());
                        // Example: an authPattern of 1 gives "local", while 2 or 0 gives
                        // "external".
                        if(PASSWORD_AUTHENTICATION==userInfo.getAuthPattern()){
                            userNameInfo.setAuthentication(AUTHENTICATION_LOCAL);
                        }else{
                            userNameInfo.setAuthentication(
                                AUTHENTICATION_EXTERNAL);
                        }
                        userNameInfo.setUserGroupNames(userInfo.getGroupName());
                        userNameInfo.setIsBuiltIn(userInfo.isBuiltin());
                        userNameInfo.setIsAccountStatus(userInfo.isEnable());
                        // Called after the other setters, so the User passed in already carries
                        // the values set above.
                        userNameInfo.setUserObjectId(
                            UserObjectId.makeObjectIdForUser(userNameInfo));
                        // Stops at the first match; later entries with the same name are ignored.
                        break;
                    }
                }
            }catch (RmiInvocationException rip) {
                // The message ID of the RMI failure selects the HTTP status. When the analyser
                // returns a translated message, it replaces the raw RMI message in the
                // RestException.
                String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
                int statusCode =
                    StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
                logMsg = ErrorCodeAnalyserUtils
                    .generateErrorMessageForRmiCode(rip);
                if (logMsg != null) {
                    throw new RestException(statusCode, logMsg);
                } else {
                    throw new RestException(statusCode, rip.getMsg());
                }
            }
            
        }else{
           
            try(IRmiKeyValueConnection rmiConnection =
                rmi.getRmiApiCtrl().openKeyValueConnection(auth);){
                // The request names only the user. Groups, authentication and the flags below are
                // all read from the reply.
                RmiUser rmiUser = new RmiUser();
                rmiUser.setName(userName);

                List<RmiUser> rmiUserList = new ArrayList<RmiUser>();

                rmiUserList.add(rmiUser);
                RmiUserInfo rmiUserInfo = new RmiUserInfo();
                rmiUserInfo.setUsers(rmiUserList);
                RmiKeyValueResponse<RmiUserInfo> specifiedUserName =
                    rmi.getRmiApiCtrl().invoke(rmiConnection,
                        RmiKeyValueUserManagementFunction.ACCreadUserInfoEx,
                        rmiUserInfo);
                for (RmiUser userinfo : specifiedUserName.getDataModel()
                    .getUsers()) {
                    userNameInfo.setUserId(userinfo.getName());
                    // Group objects are flattened to their names in order. For example, groups
                    // named g1 and g2 give the two-element array {g1, g2}, and a user with no
                    // groups gets an empty array.
                    String[] userGroups = new String[userinfo.getUserGroups().size()];
                    for(int i =0 ; i < userinfo.getUserGroups().size() ;i++){
                        userGroups[i] = userinfo.getUserGroups().get(i).getName();
                    }
                    userNameInfo.setUserGroupNames(userGroups);
                    if(PASSWORD_AUTHENTICATION==userinfo.getAuthentication()){
                        userNameInfo.setAuthentication(AUTHENTICATION_LOCAL);
                    }else{
                        userNameInfo.setAuthentication(
                            AUTHENTICATION_EXTERNAL);
                    }
                    userNameInfo.setIsBuiltIn(userinfo.isBuiltin());
                    userNameInfo.setIsAccountStatus(userinfo.isEnable());
                    userNameInfo.setUserObjectId(
                        UserObjectId.makeObjectIdForUser(userNameInfo));
                }
            }catch (RmiInvocationException rip) {
                String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
                int statusCode =
                    StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
                logMsg = ErrorCodeAnalyserUtils
                    .generateErrorMessageForRmiCode(rip);
                if (logMsg != null) {
                    throw new RestException(statusCode, logMsg);
                } else {
                    throw new RestException(statusCode, rip.getMsg());
                }
            }
        }
        return userNameInfo;
    }
    /**
     * Builds one User per account. On the R800 path a single ACCgetUserInfo call supplies
     * everything. Otherwise two calls run on the same connection: ACCreadAllUserNames for the
     * names, then ACCreadUserInfoEx for the details. That order is required because the second
     * request is built from the first reply. An empty reply yields an empty list.
     */
    public List<User> getAllUserInfo(RestQuery query,
        RipManagerContext rmi , Authentication auth ) throws RipException {
        final String METHOD_NAME = "getAllUserInfo";
        logger.beginMethod(METHOD_NAME);
        List<User> allUserInformation = new ArrayList<User>();
        if(StorageSeries.R800 == query.getStorage().getModel().getSeries()){
            try(IRmiInterfaceConnection rmiConnection =
                rmi.getRmiApiCtrl().openInterfaceConnection(auth);) {
                List<RmiInterfaceUserInfo> rmiInterfaceUserInfo =
                    rmi.getRmiApiCtrl().invoke(rmiConnection,
                        RmiInterfaceUserMeta.ACCgetUserInfo,
                        RmiInterfaceUserInfo.class);
                for (RmiInterfaceUserInfo userInfo : rmiInterfaceUserInfo) {
                    // A new User is created for each entry, unlike getUserInfo, so no values carry
                    // over between accounts.
                    User userName = new User();
                    userName.setUserId(userInfo.getUserName());
                    if(PASSWORD_AUTHENTICATION==userInfo.getAuthPattern()){
                        userName.setAuthentication(AUTHENTICATION_LOCAL);
                    }else{
                        userName.setAuthentication(
                            AUTHENTICATION_EXTERNAL);
                    }
                    userName.setUserGroupNames(userInfo.getGroupName());
                    userName.setIsBuiltIn(userInfo.isBuiltin());
                    userName.setIsAccountStatus(userInfo.isEnable());
                    userName.setUserObjectId(
                        UserObjectId.makeObjectIdForUser(userName));
                    allUserInformation.add(userName);
                    
                }
            }catch (RmiInvocationException rip) {
                String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
                int statusCode =
                    StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
                logMsg = ErrorCodeAnalyserUtils
                    .generateErrorMessageForRmiCode(rip);
                if (logMsg != null) {
                    throw new RestException(statusCode, logMsg);
                } else {
                    throw new RestException(statusCode, rip.getMsg());
                }
            }
        }else{
            try (IRmiKeyValueConnection rmiConnection =
                rmi.getRmiApiCtrl().openKeyValueConnection(auth);){
                RmiKeyValueResponse<RmiUserInfo> resAllUserNames =
                    rmi.getRmiApiCtrl().invoke(rmiConnection,
                        RmiKeyValueUserManagementFunction.ACCreadAllUserNames,
                        RmiUserInfo.class);
                RmiUserInfo inputUsers = new RmiUserInfo();
                // The user objects from the names reply are passed straight into the detail
                // request.
                inputUsers.setUsers(resAllUserNames.getDataModel().getUsers());
                RmiKeyValueResponse<RmiUserInfo> resAllUserInfo =
                    rmi.getRmiApiCtrl().invoke(rmiConnection,
                        RmiKeyValueUserManagementFunction.ACCreadUserInfoEx,
                        inputUsers);
                for (RmiUser userinfo : resAllUserInfo.getDataModel()
                    .getUsers()) {
                    User userName = new User();
                    userName.setUserId(userinfo.getName());
                    // Same name flattening as in getUserInfo: the array length equals the group
                    // count.
                    String[] userGroups = new String[userinfo.getUserGroups().size()];
                    for(int i =0 ; i < userinfo.getUserGroups().size();i++){
                        userGroups[i] = userinfo.getUserGroups().get(i).getName();
                    }
                    userName.setUserGroupNames(userGroups);
                    if(PASSWORD_AUTHENTICATION==userinfo.getAuthentication()){
                        userName.setAuthentication(AUTHENTICATION_LOCAL);
                    }else{
                        userName.setAuthentication(
                            AUTHENTICATION_EXTERNAL);
                    }
                    userName.setIsBuiltIn(userinfo.isBuiltin());
                    userName.setIsAccountStatus(userinfo.isEnable());
                    userName.setUserObjectId(
                        UserObjectId.makeObjectIdForUser(userName));
                    allUserInformation.add(userName);
                }
            }catch (RmiInvocationException rip) {
                String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
                int statusCode =
                    StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
                logMsg = ErrorCodeAnalyserUtils
                    .generateErrorMessageForRmiCode(rip);
                if (logMsg != null) {
                    throw new RestException(statusCode, logMsg);
                } else {
                    throw new RestException(statusCode, rip.getMsg());
                }
            }
        }
        return allUserInformation;
    }
    /**
     * Maps every group returned by ACCgetUserGrpInfo to a UserGroup whose ID is the group name.
     * The connection belongs to the caller and stays open after this call.
     */
    public List<UserGroup> getAllUserGroups(Authentication auth, RipManagerContext rmi,
        IRmiInterfaceConnection rmiConnection, RestQuery query)
        throws RipException {

        final String METHOD_NAME = "getAllUserGroups";
        logger.beginMethod(METHOD_NAME);
        List<UserGroup> userGroups = new ArrayList<UserGroup>();

        try {
            List<RmiInterfaceUserGrpInfo> rmiInterfaceUserInfo =
                rmi.getRmiApiCtrl().invoke(rmiConnection,
                    RmiInterfaceUserMeta.ACCgetUserGrpInfo,
                    RmiInterfaceUserGrpInfo.class);
            for (RmiInterfaceUserGrpInfo userGroupInfo : rmiInterfaceUserInfo) {
                UserGroup userGroup = new UserGroup();
                userGroup.setUserGroupId(userGroupInfo.getGroupName());
                userGroups.add(userGroup);
            }
        } catch (RmiInvocationException rip) {

            String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
            int statusCode =
                StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
            logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rip);
            if (logMsg != null) {
                throw new RestException(statusCode, logMsg);
            } else {
                throw new RestException(statusCode, rip.getMsg());
            }
        } finally {
            // endMethod runs on success and on both RestException paths.
            logger.endMethod(METHOD_NAME);
        }
        return userGroups;

    }
    /**
     * A lighter lookup than getUserInfo, run on the caller's open connection. Only the user ID and
     * group names are set, and a name with no match leaves the User empty. The first matching
     * entry is used.
     */
    public User getUserNameInfo(RestQuery query, RipManagerContext rmi,
        Authentication auth, IRmiInterfaceConnection rmiConnection,
        String userName) throws RipException {

        final String METHOD_NAME = "getUserNameInfo";
        logger.beginMethod(METHOD_NAME);
        User userNameInfo = new User();
        try {
            List<RmiInterfaceUserInfo> rmiInterfaceUserInfo =
                rmi.getRmiApiCtrl().invoke(rmiConnection,
                    RmiInterfaceUserMeta.ACCgetUserInfo,
                    RmiInterfaceUserInfo.class);
            for (RmiInterfaceUserInfo userInfo : rmiInterfaceUserInfo) {
                if (userName.equals(userInfo.getUserName())) {
                    userNameInfo.setUserId(userInfo.getUserName());
                    userNameInfo.setUserGroupNames(userInfo.getGroupName());
                    break;
                }
            }
        } catch (RmiInvocationException rip) {
            String errorCode = rip.getMsg().getLogMsgDef().getMessageID();
            int statusCode =
                StatusCodeAnalyser.getHttpStatusCodeForRmi(errorCode);
            logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rip);
            if (logMsg != null) {
                throw new RestException(statusCode, logMsg);
            } else {
                throw new RestException(statusCode, rip.getMsg());
            }
        } finally {
            logger.endMethod(METHOD_NAME);
        }
        return userNameInfo;

    }

}
