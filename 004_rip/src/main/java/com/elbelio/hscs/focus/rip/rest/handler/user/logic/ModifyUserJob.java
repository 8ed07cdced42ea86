/*
 * Runs a PATCH job that changes the passwords of one or more users on a storage system over RMI.
 * setup must supply the templates and query before executeJob runs. executeJob then opens one
 * connection, whose type depends on whether the storage is StorageSeries.R800, and sends one
 * password change per template in list order. The first failing template stops the loop and its
 * error is rethrown, while earlier changes stay applied. The job returns a single object ID built
 * from the last template's user name.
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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.user.UserObjectId;
import com.elbelio.hscs.focus.rip.rest.model.v1.User;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * APIユーザ管理：User PATCH 処理を行う Job クラス。
 */
public class ModifyUserJob extends DefaultJob {

    /**
     * ログ出力の初期化
     */
    private static ICommonLogger logger =
        CommonLoggerFactory.getLogger(ModifyUserJob.class);
    /**
     * templates and query are null until setup is called, and executeJob reads both.
     */
    private List<CreateUserTemplate> templates;
    RestQuery query;
    private static final int DEFAULT_UPDATE_PASSWORD_VALUE = 2;

    public ModifyUserJob(String resoruceType, RipManagerContext rip,
        Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * Must be called before executeJob. It replaces this class's query field with the given query.
     */
    public void setup(List<CreateUserTemplate> templates, RestQuery query) {
        this.templates = templates;
        this.query = query;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {

        final String METHOD_NAME = "executeJob";
        Object[] logParam = { "context=" + context, };
        logger.beginMethod(METHOD_NAME, logParam);
        // Runs before any connection is opened, so a failure here sends no password change.
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        LogMsg logMsg = null;
        User userInfo = new User();
        String userName = null;
        List<String> ret = new ArrayList<>();
        if (StorageSeries.R800 == query.getStorage().getModel().getSeries()) {
            // R8
            try (IRmiInterfaceConnection rmiConnection =
                rip.getRmiApiCtrl().openInterfaceConnection(auth);) {
                // Each template gets its own RMI call on the shared connection, and userName is
                // overwritten on every pass.
                for (CreateUserTemplate template : templates) {
                    String varUserName = template.getUserName();
                    userName = varUserName;
                    String varPassword = template.getPassword();
                    RmiInterfaceUserInfo rmiInterfaceUserInfo =
                        new RmiInterfaceUserInfo();
                    rmiInterfaceUserInfo.setUserName(varUserName);
                    rmiInterfaceUserInfo.setPassword(varPassword);
                    // The user entry carries the name, the new password and operation code 2; no
                    // other fields are set.
                    rmiInterfaceUserInfo.setOperation(2);
                    try{
                        rip.getRmiApiCtrl().invoke(rmiConnection,
                            RmiInterfaceUserMeta.ACCChangeUserInfo,
                            rmiInterfaceUserInfo);
                    } catch (RmiInvocationException rmi) {
                        logMsg = ErrorCodeAnalyserUtils
                            .generateErrorMessageForRmiCode(rmi);
                        if (logMsg != null) {
                            // Unlike GetUserLogic, no HTTP status is computed here. A translated
                            // message becomes a RestException; otherwise the original
                            // RmiInvocationException propagates unchanged.
                            throw new RestException(logMsg);
                        } else {
                            throw rmi;
                        }
                    }finally {
                        // This finally block runs once per template, so endMethod is logged for
                        // every template processed, including one whose invoke throws.
                        logger.endMethod(METHOD_NAME);
                    }
                }

            }
        } else {
            try (IRmiKeyValueConnection rmiConnection =
                rip.getRmiApiCtrl().openKeyValueConnection(auth);) {

                for (CreateUserTemplate template : templates) {
                    String varUserName = template.getUserName();
                    userName = varUserName;
                    String varPassword = template.getPassword();
                    RmiUser rmiUser = new RmiUser();
                    RmiUserInfo rmiUserInfo = new RmiUserInfo();
                    rmiUser.setName(varUserName);
                    // The key-value path sends the password as a new password on a single user set
                    // through setUser, not as a list.
                    rmiUser.setNewPassword(varPassword);
                    rmiUserInfo.setUser(rmiUser);
                    try{
                        rip.getRmiApiCtrl().invoke(rmiConnection,
                            RmiKeyValueUserManagementFunction.ACCupdatePassword,
                            rmiUserInfo);
                    }   catch (RmiInvocationException rmi) {
                        logMsg = ErrorCodeAnalyserUtils
                            .generateErrorMessageForRmiCode(rmi);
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

        // userName holds the last template's name. For example, templates for u1 and u2 return one
        // ID built from u2. With an empty template list no RMI call is made, and the ID is built
        // from a User whose ID is null.
        userInfo.setUserId(userName);
        ret.add(UserObjectId.makeObjectIdForUser(userInfo));
        return ret;
    }

}
