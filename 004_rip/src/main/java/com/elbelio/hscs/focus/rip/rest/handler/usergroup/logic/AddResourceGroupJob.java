/*
 * Adds resource groups to an existing user group as a job. executeJob opens a key-value RMI
 * connection, takes an explicit lock and loads the group through the GetUserGroupLogic passed to
 * setup. It then rejects ids the group already has and sends a resource-group bitmap update. setup
 * must run before executeJob, since template and logic are only set there; the query is kept from
 * the constructor for the self-lock check. The result is a single object id built from the group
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
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.kv.RmiUserGroupInfo;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.UserGroupObjectIdUtill;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public class AddResourceGroupJob  extends DefaultJob {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(AddResourceGroupJob.class);
	private AddRemoveResourceGroupJobTemplate template;
	private GetUserGroupLogic logic;
 	private RestQuery query;
	
	public AddResourceGroupJob(String resourceType ,RipManagerContext rip,  Authentication auth,RestQuery query) {
		super(resourceType, rip, auth, query);
		this.query = query;
	}
	
	public void setup(AddRemoveResourceGroupJobTemplate template,GetUserGroupLogic logic) {
		this.template = template;
		this.logic = logic;
	}

	@Override
	public List<String> executeJob(JobContext context) throws RipException {
		final String METHOD_NAME = "executeJob";
        final Object[] logParam = { "context=" + context.toString() };
        logger.beginMethod(METHOD_NAME, logParam);
        SelfLockErrorMessageUtil.checkIsSelfLock(query);
        LogMsg logMsg = null;
        List<String> ret = new ArrayList<String>();
        UserGroup userGroupInfo = new UserGroup();
		String userGroupName = null;
		// Exits from the inner try unlock in its finally, which runs before try-with-resources
		// closes the connection.
		try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(auth)) {
			rip.getRmiApiCtrl().lock(rmiConnection);
			String groupName = template.getUserGroupName();
			userGroupName = groupName;
			List<Integer> resourceGroupId = template.getResourceGroupId();
			Integer[] resourceGroupIdArray = template.getResourceGroupIdArray();
			try {
				UserGroup userGroup = logic.getSpecifiedUserGroup(auth, rip, query, groupName);
				// A group that the logic cannot find ends the job with 404 before any update is
				// sent.
				if (DataCheckUtils.checkIsNull(userGroup)) {
					LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
					logger.put(METHOD_NAME, msg);
					throw new RestException(404 , msg);	
				} else {
					List<Integer> resourceGroupIdValueAll = new ArrayList<Integer>();
					resourceGroupIdValueAll.addAll(Arrays.asList(resourceGroupIdArray));
					// The requested ids seed the list, and each id the group already holds is
					// tested against it and then appended. With requested [3,5] and existing
					// [1,5], 1 is appended and 5 raises the cannot-be-added error; with existing
					// [1,2] and requested [3] the check passes. Because existing ids are appended
					// too, an id repeated in the group's own list also raises the error.
					if (groupName.equals(userGroup.getUserGroupId())) {
					    if(userGroup.getResourceGroupIds() != null){
						    for (Integer resourcesId : userGroup.getResourceGroupIds()) {
							    if (resourceGroupIdValueAll.contains(resourcesId)) {
								    LogMsg msg = RipMessage.get().REST_SPECIFIED_RESOURCE_GROUP_ID_CANNOT_BE_ADDED();
								    logger.put(METHOD_NAME, msg);
								    throw new RestException(msg);
							    }
							    resourceGroupIdValueAll.add(resourcesId);
						    }
					    }
					}
					// The bitmap is built from the template's requested ids only, one bit per id,
					// so requested [3] gives a BitSet with only bit 3 set; a negative id makes
					// BitSet.set throw IndexOutOfBoundsException.
					BitSet bitset = new BitSet();
					if (resourceGroupId != null) {
						for (int resourceGroupValue : template.getResourceGroupId()) {
							bitset.set(resourceGroupValue);
						}
					}
					// Automatic locking is switched off just before the update, while the explicit
					// lock taken above is still held.
					rmiConnection.setAutoLock(false);
					RmiUserGroup rmiUserGroup = new RmiUserGroup();
					rmiUserGroup.setName(groupName);
					rmiUserGroup.setResourceGroupBitmap(bitset);
					RmiUserGroupInfo rmiUserGrpInfo = new RmiUserGroupInfo();
					rmiUserGrpInfo.setUserGroup(rmiUserGroup);
					rip.getRmiApiCtrl().invoke(rmiConnection,
						RmiKeyValueUserManagementFunction.ACCupdateUserGroupResourceGrpBmp,
						new RmiUserGroupInfo[] { rmiUserGrpInfo });

				}
			} catch (RmiInvocationException rmi) {
				// RMI failures with a recognised error code become a RestException carrying the
				// mapped message; others are rethrown unchanged.
				logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
				if(logMsg!=null){
					throw new RestException(logMsg);
				}
				throw rmi;
			}finally{
				rip.getRmiApiCtrl().unlock(rmiConnection);
	            logger.endMethod(METHOD_NAME);
			}
		}
		finally {
			logger.endMethod(METHOD_NAME);
		}	
		// Reached only when no exception escaped, so the returned id names the group that was
		// updated.
		userGroupInfo.setUserGroupId(userGroupName);
		ret.add(UserGroupObjectIdUtill.makeObjectIdForUserGroup(userGroupInfo));
		return ret;
	}
}
