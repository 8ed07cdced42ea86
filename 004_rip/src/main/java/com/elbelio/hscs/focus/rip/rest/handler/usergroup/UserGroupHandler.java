/*
 * Serves the user-group REST resource: reads are answered synchronously through GetUserGroupLogic,
 * while create, modify and delete become jobs that the caller receives wrapped in an
 * AsyncHttpResult. Every handler first requires user-management permission via
 * UserManagementPermissionUtils and must also pass checkIsAllResourceGroup. GETs check against the
 * broader getBitMap and writes against bitMap, and a failure of either check is answered with 403.
 * Write handlers also run the self-lock check before reading the request. The constructor declares
 * which HTTP methods each URI shape accepts, adds the resource-group actions, registers the
 * validator and turns on locking for the three writing methods.
 */
package com.elbelio.hscs.focus.rip.rest.handler.usergroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.CreateUserGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.CreateUserGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.DeleteUserGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.GetUserGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.ModifyUserGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.ModifyUserGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.validator.UserGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.validator.UserGroupValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.UserGroup;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

import java.util.Arrays;
import java.util.List;

public class UserGroupHandler extends DefaultObjectHandler {

	private GetUserGroupLogic logic = new GetUserGroupLogic();
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(UserGroupHandler.class);
	// user management permission bits required for modifying operations
	private static Integer[] bitMap = {17};
	// user management permission bits accepted for read operations
	private static Integer[] getBitMap = {16, 17};
	public UserGroupHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.UserGroup, rip);
		// Single-instance URIs, which carry the group name, accept GET, PUT and DELETE; the
		// collection URI accepts GET and POST, so a group is created only through the collection
		// and changed or removed only by name.
		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET, AllowMethod.PUT,
				AllowMethod.DELETE);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET, AllowMethod.POST);

		// Resource-group membership changes go through these two actions; handlePutMethodAsync
		// passes no resource group ids to its template.
		registerAction(new AddResourceGroupAction(rip, resourceType));
		registerAction(new RemoveResourceGroupAction(rip, resourceType));
		// register validator
		validationManager.registerValidator(new ValidatorTypeInfo(UserGroupHandler.class, resourceType),
				new UserGroupValidator());
		// Locking is enabled for the three writing methods only, so collection and single GETs run
		// without it.
		this.enableLock(AllowMethod.POST, AllowMethod.DELETE, AllowMethod.PUT);

	}

	/**
	 * Returns every user group as a 200 collection; the caller needs one of the read bits in
	 * getBitMap and must pass checkIsAllResourceGroup, otherwise a 403 is thrown before any lookup
	 * happens.
	 */
	@Override
	public HttpResult<ResourceCollection<UserGroup>> handleCollectionGetMethodSync(RestQuery query)
			throws RipException {
		final String METHOD_NAME = "handleCollectionGetMethodSync";
		final Object[] logParam = { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);
		Authentication auth = query.getAuthentication();
		if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth,getBitMap,true)
				&&UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
			try {
				List<UserGroup> userGroups = logic.getAllUserGroups(auth, rip, query);
				ResourceCollection<UserGroup> ret = new ResourceCollection<UserGroup>(
						userGroups);
				return new HttpResult<>(200, ret);
			} catch (RipException rip) {
				throw rip;
			} finally {
				// Logs the method exit whether the lookup returned or threw.
				logger.endMethod(METHOD_NAME);
			}
		} else {
			LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);
		}
	}

	/**
	 * Looks up one group by the name taken from the URI's object id and returns it with 200. A
	 * null result from the logic becomes a 404 with the invalid-argument message; it is thrown
	 * inside the try, so the finally still logs the exit.
	 */
	@Override
	public HttpResult<UserGroup> handleSingleGetMethodSync(RestQuery query)
			throws RipException {
		final String METHOD_NAME = "handleSingleGetMethodSync";
		final Object[] logParam = { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);
		Authentication auth = query.getAuthentication();
		if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth,getBitMap,true)
				&&UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
			// The cast relies on the single-instance URI having been parsed into a
			// UserGroupObjectIdModel for this resource.
			UserGroupObjectIdModel userGroupObjectIdModel = (UserGroupObjectIdModel) query
					.getObjectIdModel();
			String userGroupName = userGroupObjectIdModel.getUserGroupObjectId();
			try {
				UserGroup userGroup = logic.getSpecifiedUserGroup(auth, rip, query,
						userGroupName);
				if (DataCheckUtils.checkIsNull(userGroup)) {
					LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
					throw new RestException(404, msg);
				} else {
					return new HttpResult<>(200, userGroup);
				}
			} catch (RipException ex) {
				throw ex;
			} finally {
				logger.endMethod(METHOD_NAME);
			}
		} else {
			LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);
		}
	}
	
	/**
	 * Creates a group from the request body: it requires the write permission in bitMap and
	 * rejects self-lock cases. It then copies the id, role names, resource group ids and
	 * all-resource-group flag into one CreateUserGroupTemplate; the creation itself happens later
	 * in the job's executeJob.
	 */
	@Override
	public AsyncHttpResult handlePostMethodAsync(RestQuery query)
			throws RestException, RipException {
		final String METHOD_NAME = "handlePostMethodAsync";
		final Object[] logParam = { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);
		Authentication auth = query.getAuthentication();
		if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth,bitMap,true)
				&&UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
			SelfLockErrorMessageUtil.checkIsSelfLock(query);
			// Null fields pass through as they are; CreateUserGroupJob treats null roles or ids as
			// empty and a null flag as unset.
			UserGroup userGroup = (UserGroup) query.getBodyRootModel();
			String userGroupName = userGroup.getUserGroupId();
			String[] roleName = userGroup.getRoleNames();
			Integer[] resourceGroupId = userGroup.getResourceGroupIds();
			Boolean isAllResourceGroup = userGroup.getHasAllResourceGroup();
			CreateUserGroupTemplate template = new CreateUserGroupTemplate();
			template.setUserGroupName(userGroupName);
			template.setRoleName(roleName);
			template.setResourceGroupId(resourceGroupId);
			template.setAllResourceGroup(isAllResourceGroup);

			CreateUserGroupJob job = new CreateUserGroupJob(resourceType, rip, auth, query);
			// The job gets a one-element list, so the object id it returns names exactly this
			// group.
			job.setup(Arrays.asList(template),query);
			logger.endMethod(METHOD_NAME);
			return new AsyncHttpResult(job);
		} else {
			LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);
		}
	}
	
	/**
	 * Deletes the group named in the URI; the body is not read, and the delete job receives only
	 * the name and the query.
	 */
	@Override
	public AsyncHttpResult handleDeleteMethodAsync(RestQuery query)
			throws RipException {
		final String METHOD_NAME = "handleDeleteMethodAsync";
		final Object[] logParam = { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);
		Authentication auth = query.getAuthentication();
		if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth,bitMap,true)
				&&UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
			SelfLockErrorMessageUtil.checkIsSelfLock(query);
			UserGroupObjectIdModel userGroupObjectIdModel = (UserGroupObjectIdModel) query
					.getObjectIdModel();
			String userGroupName = userGroupObjectIdModel.getUserGroupObjectId();
			DeleteUserGroupJob job = new DeleteUserGroupJob(resourceType, rip, auth, query);
			job.setup(userGroupName,query);
			logger.endMethod(METHOD_NAME);
			return new AsyncHttpResult(job);
		} else {
			LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);

		}
	}
	
	/**
	 * Changes a group: the current name comes from the URI and the new name from the body's
	 * userGroupId. Role names and the all-resource-group flag are copied, while resource group ids
	 * in the body are not used.
	 */
	@Override
	public AsyncHttpResult handlePutMethodAsync(RestQuery query)
			throws RipException {
		final String METHOD_NAME = "handlePutMethodAsync";
		final Object[] logParam = { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);
		Authentication auth = query.getAuthentication();
		if (UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth,bitMap,true)
				&&UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
			SelfLockErrorMessageUtil.checkIsSelfLock(query);
			UserGroupObjectIdModel userGroupObjectIdModel = (UserGroupObjectIdModel) query
					.getObjectIdModel();
			String userGroupName = userGroupObjectIdModel.getUserGroupObjectId();
			UserGroup userGroup = (UserGroup) query.getBodyRootModel();
			String userGroupNameModify = userGroup.getUserGroupId();
			String[] roleName = userGroup.getRoleNames();
			Boolean isAllResourceGroup = userGroup.getHasAllResourceGroup();
			ModifyUserGroupTemplate template = new ModifyUserGroupTemplate();
			template.setUserGroupName(userGroupName);
			template.setNewUserGroupName(userGroupNameModify);
			template.setRoleName(roleName);
			template.setAllResourceGroup(isAllResourceGroup);
			ModifyUserGroupJob job = new ModifyUserGroupJob(resourceType, rip, auth, query);
			job.setup(Arrays.asList(template));
			logger.endMethod(METHOD_NAME);
			return new AsyncHttpResult(job);
		} else {
			LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
			throw new RestException(403, msg);
		}
	}


	/**
	 * Supplies the user-group specific validation manager. The constructor calls registerValidator
	 * on validationManager directly, so that field must already hold a manager by the time the
	 * constructor body runs.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new UserGroupValidationManager(resourceType);
	}
}
