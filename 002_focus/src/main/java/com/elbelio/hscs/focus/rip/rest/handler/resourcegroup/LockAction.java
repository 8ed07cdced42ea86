package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.LockResourceGroupJob;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.LockTemplate;
import com.elbelio.hscs.focus.rip.rest.lock.LockProcessingMonitor;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.rest.usr.RestAuthentication;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

/**
 * Lock ResourceGroup action class.
 */
public class LockAction extends DefaultAction {

	/**
	 * Create Lock ResourceGroup action object.
	 *
	 * @param rip
	 *            the instance of {@link RipManagerContext}
	 * @param resourceType
	 *            the String
	 */
	public LockAction(final RipManagerContext rip, final String resourceType) {
		// Registered as a service action, unlike Allocate, because locking is tied to the caller's
		// session rather than to one object id.
		super(RestActionDef.ServiceActions.ResourceGroupLock, rip, resourceType);
	}

	/**
	 * Invoke lock asynchronous action.
	 *
	 * @param query
	 *            the RestQuery of the action invocation
	 * @return the AsyncHttpResult
	 * @throws RipException
	 *             The RIP exception
	 */
	@Override
	public AsyncHttpResult invokeAsync(final RestQuery query) throws RipException {
		// Fails with an exception when the request has no usable session, so no lock job is
		// created for an anonymous caller.
		final UserSession session = LockUtil.getSessionWithException(query);

		// hand the session to the lock processing monitor
		LockProcessingMonitor.getInstance().accept(session, false);

		// The template and REST authentication are read before the job exists so setup receives
		// everything at once.
		final LockTemplate template = (LockTemplate) query.getTemplate();
		final RestAuthentication restAuth = query.getRestAuthentication();

		// create lock resource group job
		final LockResourceGroupJob job = new LockResourceGroupJob(resourceType, rip, query);
		// The job needs the session as well as the credentials, since the lock it takes belongs to
		// that session.
		job.setup(session, template, restAuth);
		// The monitor already holds the session, so the lock is tracked even while this job is
		// still pending.
		return new AsyncHttpResult(job);
	}
}
