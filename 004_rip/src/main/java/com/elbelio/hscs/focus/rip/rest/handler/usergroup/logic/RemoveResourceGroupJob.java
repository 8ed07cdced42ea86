/*
 * Removes a set of resource group ids from one user group under an explicit RMI lock. Before
 * anything is sent, the job loads the target group through GetUserGroupLogic and rejects the
 * request when the group is missing or any requested id is not currently assigned to it. It then
 * sends the ids as a BitSet through ACCupdateUserGroupResourceGrpBmp. setup must provide the
 * template and logic before executeJob. The returned object id is built from the template's user
 * group name.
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

/**
 * Removes the listed resource group ids from one user group by sending a bitmap of those ids,
 * which the storage switches, while holding the RMI lock.
 */
public class RemoveResourceGroupJob extends DefaultJob {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoveResourceGroupJob.class);
	private AddRemoveResourceGroupJobTemplate template;
	/**
	 * Used only to fetch the current state of the target user group for validation.
	 */
	private GetUserGroupLogic logic;
	
	private RestQuery query;

	public RemoveResourceGroupJob(String resourceType, RipManagerContext rip, Authentication auth, RestQuery query) {
		super(resourceType, rip, auth, query);
		this.query = query;
	}

	public void setup(AddRemoveResourceGroupJobTemplate template, GetUserGroupLogic logic) {
		this.template = template;
		this.logic = logic;
	}

	@Override
	public List<String> executeJob(JobContext context)
			throws RipException {
		
		final String METHOD_NAME = "executeJob";
		Object[] logParam = { "context=" + context.toString() };
		logger.beginMethod(METHOD_NAME, logParam);

		SelfLockErrorMessageUtil.checkIsSelfLock(query);
		
		List<String> ret = new ArrayList<String>();
		UserGroup userGroupInfo = new UserGroup();
		String userGroupName = null;
		
		try {

			try (IRmiKeyValueConnection rmiConnection = rip.getRmiApiCtrl().openKeyValueConnection(auth)) {
				// The lock is taken before the group is read, so validation and update see the
				// same state; the inner finally releases it on success and on every exception
				// raised inside the inner try.
				rip.getRmiApiCtrl().lock(rmiConnection);
				String userGroupNametmp = template.getUserGroupName();
				userGroupName = userGroupNametmp;
				List<Integer> resourceGroupId = template.getResourceGroupId();
				Integer[] resourceGroupIdArray = template.getResourceGroupIdArray();
				LogMsg logMsg = null;
				try {

					UserGroup userGroup = logic.getSpecifiedUserGroup(auth, rip, query, userGroupNametmp);
					// null check for target userGroup
					if (DataCheckUtils.checkIsNull(userGroup)) {
						LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
						logger.put(METHOD_NAME, msg);
						// A missing user group is reported with status 404, unlike the id checks
						// below, which use the default RestException.
						throw new RestException(404, msg);
					}

					//check for target userGroup's resourceGroupId 
					if (userGroupNametmp.equals(userGroup.getUserGroupId())) {
						List<Integer> specifiedIds = null;
						List<Integer> matchedIds = null;
						if (userGroup.getResourceGroupIds() == null) {
							LogMsg msg = RipMessage.get().REST_SPECIFIED_RESOURCE_GROUP_ID_CANNOT_BE_REMOVED();
							logger.put(METHOD_NAME, msg);
							throw new RestException(msg);
						}

						// Intersects the group's current ids with the requested ones. Example: the
						// group has [1,3,5]. A request of [3,5] leaves [3,5], size 2 matching 2,
						// and passes. A request of [3,7] leaves [3], size 1 against 2, and is
						// rejected.
						specifiedIds = new ArrayList<Integer>(Arrays.asList(resourceGroupIdArray));
						matchedIds = new ArrayList<Integer>(Arrays.asList(userGroup.getResourceGroupIds()));
						matchedIds.retainAll(specifiedIds);

						if (matchedIds.isEmpty()) {
							LogMsg msg = RipMessage.get().REST_SPECIFIED_RESOURCE_GROUP_ID_CANNOT_BE_REMOVED();
							logger.put(METHOD_NAME, msg);
							throw new RestException(msg);
						}

						// every specified id must belong to the user group
						if (matchedIds.size() != resourceGroupIdArray.length) {
							LogMsg msg = RipMessage.get().REST_SPECIFIED_RESOURCE_GROUP_ID_CANNOT_BE_REMOVED();
							logger.put(METHOD_NAME, msg);
							throw new RestException(msg);
						}
					}
					// Built from the template's list form of the ids, not the array checked above;
					// ids [3,5] set bits 3 and 5. A null list sends an empty bitmap, and
					// BitSet.set throws IndexOutOfBoundsException for a negative id.
					BitSet bitset = new BitSet();
					if (resourceGroupId != null) {
						for (int bitIndex : template.getResourceGroupId()) {
							bitset.set(bitIndex);
						}
					}

					// Auto locking is switched off just before the update, while the lock taken at
					// the start is still held.
					rmiConnection.setAutoLock(false);
					// Set the userGroup parameter by the template.
					RmiUserGroup rmiUserGroup = new RmiUserGroup();
					rmiUserGroup.setName(userGroupNametmp);
					rmiUserGroup.setResourceGroupBitmap(bitset);

					RmiUserGroupInfo rmiUserGrpInfo = new RmiUserGroupInfo();
					rmiUserGrpInfo.setUserGroup(rmiUserGroup);

					rip.getRmiApiCtrl().invoke(rmiConnection, RmiKeyValueUserManagementFunction.ACCupdateUserGroupResourceGrpBmp, rmiUserGrpInfo);
				} catch (RmiInvocationException rmi) {
					// A recognised RMI error code becomes a RestException with the mapped message;
					// otherwise the RMI exception propagates as is.
					logMsg = ErrorCodeAnalyserUtils.generateErrorMessageForRmiCode(rmi);
					if (logMsg != null) {
						throw new RestException(logMsg);
					}
					throw rmi;
				} finally {
					rip.getRmiApiCtrl().unlock(rmiConnection);
					logger.endMethod(METHOD_NAME);
				}
			}
		} finally {
			logger.endMethod(METHOD_NAME);
		}
		// Runs only after the connection has closed without an exception, so an id is returned
		// only for a completed update.
		userGroupInfo.setUserGroupId(userGroupName);
		ret.add(UserGroupObjectIdUtill.makeObjectIdForUserGroup(userGroupInfo));
		return ret;
	}
}
