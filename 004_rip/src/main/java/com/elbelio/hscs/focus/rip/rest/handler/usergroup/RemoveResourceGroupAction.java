/*
 * Checks a remove-resource-group request and turns it into a job that is returned for asynchronous
 * handling. invokeAsync first rejects callers without the required permission roles or without all
 * resource groups (403), then runs the self-lock check, then reads the user group object ID and
 * the action body's parameters. checkResourceGroupIds and badRequest turn a missing or
 * out-of-range ID into a 400. A fresh AddRemoveResourceGroupJobTemplate then receives the user
 * group name and the IDs as both a list and an array, and is set up on a RemoveResourceGroupJob
 * together with the action's GetUserGroupLogic.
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
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.AddRemoveResourceGroupJobTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.RemoveResourceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.GetUserGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.usergroup.logic.UserGroupConstants;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.UserGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

import java.util.Arrays;

/**
 * Action that removes resource groups from a user group (remove-resource-group) as an asynchronous job. It needs the same user management permission as a user group change (bit 17) and all
 * resource groups; the resource group IDs must be given, each from 0 to 1023.
 */
public class RemoveResourceGroupAction extends DefaultAction {

	/**
	 * A single logger is shared by every instance of this action; it brackets invokeAsync with
	 * begin and end entries.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoveResourceGroupAction.class);

	/** User management permission bits required */
	private static final Integer[] BIT_MAP = { 17 };

	/**
	 * Each job this action builds receives this same instance through job.setup.
	 */
	private GetUserGroupLogic logic = new GetUserGroupLogic();

	public RemoveResourceGroupAction(RipManagerContext rip, String resourceType) {
		super(RestActionDef.ObjectActions.UserGroupRemoveResourceGroup, rip, resourceType);
		enableLock();
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "invokeAsync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		try {
			Authentication auth = query.getAuthentication();
			// Both checks must pass, and they run before the body is read, so a caller without the
			// roles gets a 403 even when the body is also invalid.
			if (!(UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, BIT_MAP, true)
					&& UserManagementPermissionUtils.checkIsAllResourceGroup(auth))) {
				LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
				throw new RestException(403, msg);
			}
			// Runs after the permission check and before the body is parsed; its rules are defined
			// in SelfLockErrorMessageUtil.
			SelfLockErrorMessageUtil.checkIsSelfLock(query);
			UserGroupObjectIdModel objectId = (UserGroupObjectIdModel) query.getObjectIdModel();
			// The casts expect the body to be parsed as an ActionTemplateBodyModel whose
			// parameters are an AddRemoveResourceGroupJobTemplate; any other type throws
			// ClassCastException here.
			AddRemoveResourceGroupJobTemplate parameters = (AddRemoveResourceGroupJobTemplate) ((ActionTemplateBodyModel<?>) query
					.getBodyRootModel()).getParameters();
			// An absent parameters object becomes a null array, so it ends in the same 400 as an
			// absent resourceGroupIds.
			Integer[] resourceGroupIds = parameters == null ? null : parameters.getResourceGroupIds();
			// Must run before Arrays.asList, which throws NullPointerException when given a null
			// array.
			checkResourceGroupIds(query, resourceGroupIds);

			// A new template is built instead of reusing the request's, so only the name and the
			// IDs go to the job; its resourceGroupIds stays null.
			AddRemoveResourceGroupJobTemplate template = new AddRemoveResourceGroupJobTemplate();
			template.setUserGroupName(objectId.getUserGroupObjectId());
			// Arrays.asList returns a fixed-size list backed by the same array, so the list and
			// the array set on the next line share their elements.
			template.setResourceGroupId(Arrays.asList(resourceGroupIds));
			template.setResourceGroupIdArray(resourceGroupIds);
			RemoveResourceGroupJob job = new RemoveResourceGroupJob(resourceType, rip, auth, query);
			job.setup(template, logic);
			return new AsyncHttpResult(job);
		} finally {
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Rejects a null or empty array as a missing parameter, then scans the entries in order and
	 * stops at the first null or out-of-range one, whose value is named in the error. The bounds
	 * are inclusive. For example, {5, null, 2000} fails on null, and {2000, 5} fails on 2000.
	 * Duplicate IDs pass.
	 */
	private static void checkResourceGroupIds(RestQuery query, Integer[] resourceGroupIds) throws RestException {
		if (resourceGroupIds == null || resourceGroupIds.length == 0) {
			throw badRequest(query, RipMessage.get().REST_HANDLER_REQUIRED_PARAMETERS_NOT_SPECIFIED(
					UserGroupConstants.PARAM_RESOURCEGROUP_IDS));
		}
		for (Integer id : resourceGroupIds) {
			if (id == null || id.intValue() < UserGroupConstants.MIN_RESOURCEGROUP_ID
					|| id.intValue() > UserGroupConstants.MAX_RESOURCEGROUP_ID) {
				throw badRequest(query, RipMessage.get().REST_HANDLER_INVALID_VALUE(
						UserGroupConstants.PARAM_RESOURCEGROUP_IDS, id));
			}
		}
	}

	/**
	 * Renders the detail message for the request's context and nests it in a "request body
	 * invalid" message. The exception is returned, not thrown, so callers write "throw
	 * badRequest(...)".
	 */
	private static RestException badRequest(RestQuery query, LogMsg detail) {
		LogMsg msg = RipMessage.get().REST_REQ_BODY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(detail, query.getContext()));
		return new RestException(400, msg);
	}
}
