/*
 * Accepts a request to take resources out of a resource group, runs every check synchronously, and
 * only then hands the work to a RemoveResourceJob returned as an AsyncHttpResult. The order of
 * checks is fixed: role and all-resource-group permission (403), the session's own lock, then,
 * over one RMI interface connection, the group-0 rule (412) and the existence lookup (404). The
 * connection is closed before the job is built, so the job does not share it. Validation goes
 * through ResourceGroupValidationManager, whose lookup key matches the one the constructor
 * registers the validator under.
 */
package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.RmiInterfaceResourceGroup;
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
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.RemoveResourceJob;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupLogic;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.ResourceGroupModifyTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.validator.ResourceGroupValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.validator.ResourceGroupValidator;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ResourceGroupObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

import java.util.Arrays;

/**
 * Removes resources (LDEVs, parity groups, ports, host groups) from a resource group as an
 * asynchronous job, under the same permission and resource group checks as adding them: the
 * caller needs one of the resource group roles and all resource groups; resource group 0 cannot
 * be changed (412) and a resource group that does not exist gives 404.
 */
public class RemoveResourceInvokeAction extends DefaultAction {

	/**
	 * Static and shared by every instance; used only for the begin and end trace of invokeAsync.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RemoveResourceInvokeAction.class);

	/** Role bits of which the caller needs one */
	private static Integer[] bitMap = { 36, 37 };

	public RemoveResourceInvokeAction(RipManagerContext rip, String resourceType) {
		super(RestActionDef.ObjectActions.RemoveResource, rip, resourceType);
		// Registered under ResourceGroupHandler plus this resource type, the same key that
		// ResourceGroupValidationManager.createValidatorType returns, so the validator is found
		// for this action's requests.
		validationManager.registerValidator(new ValidatorTypeInfo(ResourceGroupHandler.class, resourceType),
				new ResourceGroupValidator());
		enableLock();
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "invokeAsync";
		logger.beginMethod(METHOD_NAME, "query=" + query);
		try {
			Authentication auth = query.getAuthentication();
			// Either check failing gives 403: a caller with neither listed role bit, or one
			// without all resource groups, is rejected before the body or the storage is touched.
			if (!UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, bitMap, false)
					|| !UserManagementPermissionUtils.checkIsAllResourceGroup(auth)) {
				LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
				throw new RestException(403, msg);
			}
			// Runs after the permission check and before the body is read, so a rejected lock
			// state stops the request before any connection is opened.
			SelfLockErrorMessageUtil.checkIsSelfLock(query);
			// The unchecked cast relies on the framework having parsed the body as an action
			// template of ResourceGroupModifyTemplate for this action.
			@SuppressWarnings("unchecked")
			ActionTemplateBodyModel<ResourceGroupModifyTemplate> body = (ActionTemplateBodyModel<ResourceGroupModifyTemplate>) query
					.getBodyRootModel();
			ResourceGroupModifyTemplate template = body.getParameters();
			ResourceGroupObjectIdModel resourceGroupId = (ResourceGroupObjectIdModel) query.getObjectIdModel();
			// Try-with-resources closes the connection on every path, including the 412 and 404
			// throws inside the block.
			try (IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth)) {
				// Checked inside the block, so a connection is still opened for group 0 before the
				// 412.
				if (resourceGroupId.getResourceGroupId() == 0) {
					LogMsg msg = RipMessage.get().REST_PROV_POOL_PRECONDITION_FAILED(query.getObjectId());
					throw new RestException(412, msg);
				}
				RmiInterfaceResourceGroup rmiResource = new ResourceGroupLogic().getResourceGroupRmi(rip,
						rmiConnection, resourceGroupId, auth);
				// A lookup that returns no group info means the group does not exist, which gives
				// 404.
				if (rmiResource.getResourceGroupInfo() == null) {
					LogMsg msg = RipMessage.get().DMN_RMCLI_EX_INVARG();
					throw new RestException(404, msg);
				}
			}
			RemoveResourceJob job = new RemoveResourceJob(resourceType, rip, auth, query);
			// The single template is wrapped in a one-element list.
			job.setup(Arrays.asList(template));
			return new AsyncHttpResult(job);
		} finally {
			// Runs on success and on every throw, so each beginMethod has a matching endMethod.
			logger.endMethod(METHOD_NAME);
		}
	}

	/**
	 * Replaces the default manager with one whose lookup key matches the validator registered in
	 * the constructor.
	 */
	@Override
	protected void registerValidationManager() {
		validationManager = new ResourceGroupValidationManager(resourceType);
	}
}
