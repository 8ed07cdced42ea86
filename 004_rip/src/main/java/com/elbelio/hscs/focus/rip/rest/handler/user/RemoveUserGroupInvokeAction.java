/*
 * Handles the remove-user-group action. Callers without the permission get 403, and the self-lock
 * check runs next. A RemoveUserGroupTemplate is then taken from the action body, completed with
 * the user name of the URI and passed with the query to a RemoveUserGroupJob, which is returned
 * inside an AsyncHttpResult. Validators are looked up through a UserValidationManager, so the
 * UserValidator registered in the constructor checks these requests.
 */
package com.elbelio.hscs.focus.rip.rest.handler.user;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.RemoveUserGroupTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.user.logic.RemoveUserGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.user.validator.UserValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.user.validator.UserValidator;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

/**
 * Action that removes a user from user groups (remove-user-group) as an asynchronous job. It needs the same permission as a user change (user management bit 17 and all resource
 * groups); UserValidator checks the user group names of the request.
 */
public class RemoveUserGroupInvokeAction extends DefaultAction {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoveUserGroupInvokeAction.class);

	/** User management permission bits required */
	private static final Integer[] BIT_MAP = { 17 };

	public RemoveUserGroupInvokeAction(RipManagerContext rip, String resourceType) {
		super(RestActionDef.ObjectActions.UserRemoveUserGroup, rip, resourceType);
		// validationManager here is the UserValidationManager created by
		// registerValidationManager. Registering under UserHandler.class and the resource type
		// matches the key that manager always returns.
		validationManager.registerValidator(new ValidatorTypeInfo(UserHandler.class, resourceType), new UserValidator());
		enableLock();
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "invokeAsync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		try {
			Authentication auth = query.getAuthentication();
			// The caller needs both the permission bits of BIT_MAP and all resource groups. If
			// either is missing, the request ends with 403 and no job is built.
			if (!(UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, BIT_MAP, true)
					&& UserManagementPermissionUtils.checkIsAllResourceGroup(auth))) {
				LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
				throw new RestException(403, msg);
			}
			// Comes after the permission check, so a caller without permission gets 403 rather
			// than the self-lock error.
			SelfLockErrorMessageUtil.checkIsSelfLock(query);
			UserObjectIdModel objectId = (UserObjectIdModel) query.getObjectIdModel();
			RemoveUserGroupTemplate template = (RemoveUserGroupTemplate) ((ActionTemplateBodyModel<?>) query.getBodyRootModel()).getParameters();
			// varUserName is set from the URI object ID, so the target user is never taken from
			// the body.
			template.setVarUserName(objectId.getUserName());
			RemoveUserGroupJob job = new RemoveUserGroupJob(resourceType, rip, auth, query);
			job.setup(template, query);
			return new AsyncHttpResult(job);
		} finally {
			// endMethod is in finally, so it is logged also when the 403 or any later step throws.
			logger.endMethod(METHOD_NAME);
		}
	}

	@Override
	protected void registerValidationManager() {
		validationManager = new UserValidationManager(resourceType);
	}
}
