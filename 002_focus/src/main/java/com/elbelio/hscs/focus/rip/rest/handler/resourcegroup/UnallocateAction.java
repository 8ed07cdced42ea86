package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.model.ActionTemplateBodyModel;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.AllocateTemplate;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.UnallocateResourceGroupJob;

/**
 * The Unallocate action class.
 */
public class UnallocateAction extends DefaultAction {

	/**
	 * Instantiates a new UnallocateAction.
	 * 
	 * @param rip
	 *            the instance of {@link RipManagerContext}
	 * @param resourceType
	 *            the String
	 */
	public UnallocateAction(final RipManagerContext rip, final String resourceType) {
		// Same shape as AllocateAction; only the action definition and job class differ.
		super(RestActionDef.ObjectActions.Unallocate, rip, resourceType);
	}

	/**
	 * Invoke unallocate asynchronous action.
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

		// create unallocate resource group job
		final UnallocateResourceGroupJob job = new UnallocateResourceGroupJob(resourceType, rip, auth, query);

		// get request body
		final AllocateTemplate template = (AllocateTemplate) ((ActionTemplateBodyModel) query.getBodyRootModel())
				.getParameters();

		// setup job
		job.setup(resourceGroupName, template);

		// Returned before the job runs; progress and failure are reported through the asynchronous
		// result.
		return new AsyncHttpResult(job);
	}
}
