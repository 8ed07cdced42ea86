package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.AllocateResourceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.AllocateTemplate;

/**
 * The Allocate action class.
 */
public class AllocateAction extends DefaultAction {

	/**
	 * Instantiates a new AllocateAction.
	 * 
	 * @param rip
	 *            the instance of {@link RipManagerContext}
	 * @param resourceType
	 *            the String
	 */
	public AllocateAction(final RipManagerContext rip, final String resourceType) {
		// Registers this action under the Allocate object action, so it runs against a single
		// resource group named in the URI.
		super(RestActionDef.ObjectActions.Allocate, rip, resourceType);
	}

	/**
	 * Invoke allocate asynchronous action.
	 * 
	 * @param query
	 *            the RestQuery of the action invocation
	 * @return the AsyncHttpResult
	 * @throws RipException
	 *             The RIP exception
	 */
	@Override
	public AsyncHttpResult invokeAsync(final RestQuery query) throws RipException {
		// get authentication from query
		final Authentication auth = query.getAuthentication();
		// get object id from query
		final String resourceGroupName = query.getObjectId();

		// create allocate resource group job
		final AllocateResourceGroupJob job = new AllocateResourceGroupJob(resourceType, rip, auth, query);

		// get request body
		final AllocateTemplate template = (AllocateTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel())
				.getParameters();

		// setup job
		job.setup(resourceGroupName, template);

		// The job is only set up here; the caller runs it and the client gets an asynchronous
		// result instead of waiting for completion.
		return new AsyncHttpResult(job);
	}
}
