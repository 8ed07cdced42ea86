/*
 * Deletes one named user group on the storage over a key-value RMI connection and returns the
 * object ID of the deleted group. A caller builds the job, calls setup with the group name and
 * query, then calls executeJob, which reads both fields that only setup assigns. When an RMI
 * failure's code yields an error message, it is turned into a RestException; otherwise the
 * original exception is rethrown.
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
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.UserGroupObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Deleting user group job.
 *
 */
public class DeleteUserGroupJob extends DefaultJob{

    /** {@link ICommonLogger} */
    private static ICommonLogger logger = CommonLoggerFactory
            .getLogger(DeleteUserGroupJob.class);
    
    /** userGroupName */
    private String userGroupName;
    
    /** restQuery */
    RestQuery query;
    
    /**
     * Constructor
     * 
     * @param resoruceType
     *            an resType.
     * @param rip
     *            an RIP context.
     * @param auth
     *            an auth.
     * @param query
     *            a query.
     */
    public DeleteUserGroupJob(String resoruceType, RipManagerContext rip,
            Authentication auth, RestQuery query) {
        // Only the superclass gets the query here; the query field of this class stays unset until
        // setup is called.
        super(resoruceType, rip, auth, query);
    }
    
    /** 
     * Sets user group name.
     * 
     * @param userGroupName
     *            User group name to delete
     */
    public void setup(String userGroupName, RestQuery query) {
        // Both values must be set before executeJob runs, because the self-lock check and the
        // delete request read them.
        this.userGroupName = userGroupName;
        this.query = query;
    }
    
    /**
     * Deletes the user group.
     */
    @SuppressWarnings({ "unused", "resource" })
    @Override
    public List<String> executeJob(JobContext context)
            throws RipException {
        // Paired with endMethod in the finally block, so begin and end are logged once per call on
        // every exit path.
        final String METHOD_NAME = "executeJob";
        Object[] logParam = new Object[] { "context=" + context };
        logger.beginMethod(METHOD_NAME, logParam);
        
        
       // Check if the user unlogin the system through GUI / CLI. 
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        
        // Holds exactly one object ID on success; nothing is returned when the delete throws.
        List<String> ret = new ArrayList<String>();
        LogMsg msg = null;
        // Used only after the delete succeeds, as the carrier of the name from which the object ID
        // is built.
        UserGroup userGroupInfo = new UserGroup();
        try {
            /*
             * 1. Open connection to RmiKeyValue
             * 2. Get UserGroup information from 
             *    REST model and add to RMI model 
             * 3. Invoke RMI Key-value ACCdeleteUserGroups
             * 4. Close Connection
             */
            try (IRmiKeyValueConnection con = rip.getRmiApiCtrl().openKeyValueConnection(auth)) {
                // The request names a single group and sets only its name, so one call deletes one
                // group.
                RmiUserGroup rmiusergrp = new RmiUserGroup();
                
                rmiusergrp.setName(userGroupName);               
                List<RmiUserGroup> rmiusergrps = new ArrayList<RmiUserGroup>();
                rmiusergrps.add(rmiusergrp);
                
               RmiUserGroupInfo rmiInfo = new RmiUserGroupInfo();
               rmiInfo.setUserGroups(rmiusergrps);
               
               // The response is not read; success means only that invoke returned without
               // throwing.
               rip.getRmiApiCtrl().invoke(con,RmiKeyValueUserManagementFunction.ACCdeleteUserGroups,rmiInfo);
               
               
            }
        }catch (RmiInvocationException rmi) {
            // A null message means the code has no mapped text, so the original RMI exception
            // propagates unchanged.
            msg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
            if(msg!=null){
                throw new RestException(msg);
        }else{                        
                throw rmi;
            }
        }finally{
            logger.endMethod(METHOD_NAME);
        }
        // Reached only after a normal return from the delete, so the ID reflects a group the
        // storage accepted for deletion.
        userGroupInfo.setUserGroupId(userGroupName);
        ret.add(UserGroupObjectIdUtill.makeObjectIdForUserGroup(userGroupInfo));

        return ret;
    }
}
