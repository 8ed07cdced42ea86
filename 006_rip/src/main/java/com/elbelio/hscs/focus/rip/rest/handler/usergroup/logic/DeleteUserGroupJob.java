/*
 * Deletes one named user group and returns the object ID of the deleted group. It handles the
 * single-group deletion step of user-group management. executeJob uses the fields filled by setup,
 * so setup must run first. After a self-lock check, it goes one of two ways. Storage whose series
 * is SVP-less is handled through JsonUserGroupUtil. Other storage is handled through a key-value
 * RMI delete call. Both paths finish by building the same one-element ID list from the group name.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiKeyValueConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.kv.user.RmiKeyValueUserManagementFunction;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.util.JsonUserGroupUtil;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.util.UserGroupUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

public class DeleteUserGroupJob extends DefaultJob {

    /**
     * Name of the group to delete. It is null until setup runs, and it is used both as the delete
     * target and as the source of the returned object ID.
     */
    private String             userGroupName;
    RestQuery                  query;
    private JsonUserGroupUtil  jsonLogic;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DeleteUserGroupJob.class);

    public DeleteUserGroupJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth,query);
    }
    /**
     * Must be called before executeJob. It supplies the name and the query that executeJob reads,
     * and it creates the JSON helper used on the SVP-less path.
     */
    public void setup(String userGroupName,RestQuery query) {
        this.userGroupName = userGroupName;
        this.query = query;
        this.jsonLogic = new JsonUserGroupUtil();
    }


    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        final String METHOD_NAME = "executeJob";
        Object[] logParam = {"context=" + context};
        logger.beginMethod(METHOD_NAME, logParam);

        try {
            // The self-lock check runs before either delete path, so nothing is deleted when it
            // throws.
            SelfLockErrorMessageUtil.checkIsSelfLock(query);
            List<String> ret = new ArrayList<>();
            UserGroup userGroupInfo = new UserGroup();
            if (query.getStorage().getModel().getSeries().isSvpLess()) {
                String userGroup = jsonLogic.executeDeleteUserGroup(userGroupName,auth);
                // A null result from the JSON delete is reported as a 404 carrying an
                // invalid-argument message.
                if(userGroup==null){
                    LogMsg errorMsg = RipMessage.get().DMN_RMCLI_EX_INVARG();
                    throw new RestException(404,errorMsg);
                }
            } else {

                // Try-with-resources closes the key-value connection whether the invoke succeeds
                // or throws.
                try(IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(auth)) {

                    // The delete function takes a list of groups wrapped in RmiUserGroupInfo, so
                    // the single name is wrapped in a one-element list.
                    RmiUserGroup rmiusergrp = new RmiUserGroup();
                    rmiusergrp.setName(userGroupName);

                    List<RmiUserGroup> rmiusergrps = new ArrayList<RmiUserGroup>();
                    rmiusergrps.add(rmiusergrp);

                    RmiUserGroupInfo rmiInfo = new RmiUserGroupInfo();
                    rmiInfo.setUserGroups(rmiusergrps);

                    rip.getRmiApiCtrl().invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCdeleteUserGroups,
                            rmiInfo);
                } catch(RmiInvocationException rmi){
                    // Only RMI invocation failures are caught here, and they are converted through
                    // translateInternalError. Other exceptions pass through unchanged.
                    throw ErrorCodeAnalyserUtils.translateInternalError(rmi);
                }
            }
            // The returned ID is derived from the requested name, not from anything the delete
            // call returned.
            userGroupInfo.setUserGroupId(userGroupName);
            ret.add(UserGroupUtil.makeObjectIdForUserGroup(userGroupInfo));
            return ret;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }
}
