/*
 * Applies a batch of user group changes over one key-value RMI connection. setup must supply the
 * templates before executeJob runs. Each template becomes an RmiUserGroup carrying whichever name,
 * new name, roles and all-resource-group flag are set, and exactly one update function is invoked
 * per template. The loop stops at the first failing call, after the templates before it have
 * already been sent. The single returned object id is built from the last template's user group
 * name.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user.RmiKeyValueUserManagementFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiRole;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.UserGroupObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class ModifyUserGroupJob extends DefaultJob {

    /**
     * Filled only by setup; executeJob iterates it directly, so it must be set first.
     */
    private List<ModifyUserGroupTemplate> templates;
    /**
     * Kept so executeJob can pass the request query to the self-lock check.
     */
    RestQuery query;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyUserGroupJob.class);

    public ModifyUserGroupJob(String resoruceType, RipManagerContext rip, Authentication auth,
            RestQuery query) {
        super(resoruceType, rip, auth, query);
        this.query = query;
    }

    public void setup(List<ModifyUserGroupTemplate> templates) {
        this.templates = templates;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        List<String> ret = new ArrayList<String>();
        final String METHOD_NAME = "executeJob";
        Object[] logParam = new Object[] { "context=" + context };
        logger.beginMethod(METHOD_NAME, logParam);

        //invoke API
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        LogMsg msg = null;
        UserGroup userGroupInfo = new UserGroup();
        // Overwritten on each pass, so after the loop it holds the last template's name; with an
        // empty template list it stays null and no update function is invoked.
        String userGroupName = null;
        // One connection serves every template and is closed when the block exits, on success or
        // failure.
        try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl()
                .openKeyValueConnection(auth)) {
            for (ModifyUserGroupTemplate template : templates) {
                String newUserGroupName = template.getNewUserGroupName();
                String userGroupNametmp = template.getUserGroupName();
                userGroupName = userGroupNametmp;
                String[] roleNames = template.getRoleName();
                Boolean allResourceGroup = template.getAllResourceGroup();
                RmiUserGroupInfo inputData = new RmiUserGroupInfo();
                RmiUserGroup rmiUserGroup = new RmiUserGroup();
                // Set the RmiUSerGroup's parameter by the input paramatar.
                if (newUserGroupName != null) {
                    rmiUserGroup.setNewName(newUserGroupName);
                }
                if (userGroupNametmp != null) {
                    rmiUserGroup.setName(userGroupNametmp);
                }
                // Roles are set on the request only when at least one name was given, so an empty
                // array behaves like an absent one.
                List<RmiRole> roleList = new ArrayList<RmiRole>();
                if (roleNames != null) {
                    for (String roleName : template.getRoleName()) {
                        RmiRole rmiRole = new RmiRole();
                        rmiRole.setName(roleName);
                        roleList.add(rmiRole);
                    }
                }
                if(roleList.size() != 0){
                    rmiUserGroup.setRoles(roleList);
                }
                if (allResourceGroup != null) {
                    rmiUserGroup.setAllResourceGroup(allResourceGroup);
                }
                inputData.setUserGroup(rmiUserGroup);
                // Invoke the API for each template
                try {
                    // According to putted input parameter,
                    // decide which API will be invoked
                    if (allResourceGroup != null) {
                        // ACCupdateUserGroupAllResourceGrp
                        rip.getRmiApiCtrl().invoke(rmiConnection,
                                RmiKeyValueUserManagementFunction.ACCupdateUserGroupAllResourceGrp,inputData);
                    }
                    else if (roleList.size() != 0) {
                        // ACCupdateUserGroupRole
                        rip.getRmiApiCtrl().invoke(rmiConnection,
                                RmiKeyValueUserManagementFunction.ACCupdateUserGroupRole,inputData);
                    }
                    else {
                        // ACCupdateUserGroupName
                        rip.getRmiApiCtrl().invoke(rmiConnection,
                                RmiKeyValueUserManagementFunction.ACCupdateUserGroupName,inputData);
                    }
                }
                catch(RmiInvocationException rmi){
                    // A recognised RMI error code becomes a RestException carrying the mapped
                    // message; otherwise the original exception propagates unchanged.
                    msg=ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
                    if(msg != null){
                        throw new RestException(msg);
                    }
                    throw rmi;
                }
            }
            // Reached only if every template succeeded.
            userGroupInfo.setUserGroupId(userGroupName);
            ret.add(UserGroupObjectIdUtill.makeObjectIdForUserGroup(userGroupInfo));
        } catch (RipException rip) {
            throw rip;
        } finally {
            // Ends the method log on every exit path, including exceptions.
            logger.endMethod(METHOD_NAME);
        }

        return ret;
    }
}
