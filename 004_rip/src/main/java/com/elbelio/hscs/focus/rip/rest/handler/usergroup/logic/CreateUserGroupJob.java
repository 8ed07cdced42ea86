/*
 * Creates user groups over RMI, using one key-value connection and one ACCcreateUserGroup call per
 * CreateUserGroupTemplate. Each template's role names become RmiRole objects and its resource
 * group ids become a BitSet. setup must be called before executeJob, because the templates and the
 * query used by the self-lock check are only stored there. Creation stops at the first failing
 * template, leaving earlier ones already created, and the returned list holds one object id for
 * the last group processed.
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
import java.util.BitSet;
import java.util.List;

public class CreateUserGroupJob  extends DefaultJob {
	private List<CreateUserGroupTemplate> templates;
	RestQuery query;
	
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(CreateUserGroupJob.class);
	
	public CreateUserGroupJob(String resoruceType ,RipManagerContext rip,  Authentication auth,RestQuery query) {
		super(resoruceType, rip, auth, query);
	}
	
	public void setup(List<CreateUserGroupTemplate> templates,RestQuery query) {
		this.templates = templates;
		this.query = query;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		List<String> ret = new ArrayList<String>();
		final String METHOD_NAME = "executeJob";
        final Object[] logParam = { "context=" + context };
        logger.beginMethod(METHOD_NAME, logParam);
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        LogMsg msg = null;
        UserGroup userGroupInfo = new UserGroup();
		String userGroupName = null;
        try {
			// Each pass overwrites userGroupName, so with templates for groups a and b only b's id
			// is returned; the handler passes a single template, so this is that group.
			for (CreateUserGroupTemplate  template : templates) {	
				String groupName = template.getUserGroupName();
				userGroupName = groupName;
				Boolean isAllResourceGroup = template.getAllResourceGroup();
				String[] roleName = template.getRoleName();
				Integer[] resourceGroupBitmap = template.getResourceGroupId();
				RmiUserGroup rmiUserGroup = new RmiUserGroup();
				rmiUserGroup.setName(groupName);
				List<RmiRole> roleList = new ArrayList<RmiRole>();
				// A null role-name array yields an empty role list rather than leaving roles
				// unset.
				if(roleName != null){
					for (String rmiRole :  template.getRoleName()) {
						RmiRole roles = new RmiRole();
						roles.setName(rmiRole);
						roleList.add(roles);
					}
				}
				rmiUserGroup.setRoles(roleList);
				BitSet bitset = new BitSet();
				// Ids [0,3,7] set bits 0, 3 and 7; a null array leaves the bitmap empty, and a
				// negative id makes BitSet.set throw IndexOutOfBoundsException.
				if(resourceGroupBitmap != null){
				    Integer[] resourceGroupIds = template.getResourceGroupId();
                	for (int resourceGroupId : resourceGroupIds) {
					    bitset.set(resourceGroupId);
					 }
				}
				rmiUserGroup.setResourceGroupBitmap(bitset);
				// A null flag leaves the RmiUserGroup default in place instead of writing false.
				if(isAllResourceGroup != null){
					rmiUserGroup.setAllResourceGroup(isAllResourceGroup);	
				}
				RmiUserGroupInfo rmiUserGroupInfo = new RmiUserGroupInfo();
				rmiUserGroupInfo.setUserGroup(rmiUserGroup);
				// Unlike AddResourceGroupJob, no explicit lock and unlock bracket this call;
				// try-with-resources closes the connection after each create, including on
				// failure.
				try(IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(auth)){
					rip.getRmiApiCtrl().invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCcreateUserGroup, 
							new RmiUserGroupInfo[] { rmiUserGroupInfo });
				} catch (RmiInvocationException rmi) {
					// Recognised RMI error codes become a RestException with the mapped message,
					// and unmapped ones propagate as the original exception; either one aborts the
					// remaining templates.
					msg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
					if(msg!=null){
						throw new RestException(msg);
					}
					throw rmi;
				}
			}
			userGroupInfo.setUserGroupId(userGroupName);
			ret.add(UserGroupObjectIdUtill.makeObjectIdForUserGroup(userGroupInfo));
	        return ret;
		} catch (RipException rip) {
			throw rip;
		}
		finally {
    		logger.endMethod(METHOD_NAME);
    	}
	}
}
