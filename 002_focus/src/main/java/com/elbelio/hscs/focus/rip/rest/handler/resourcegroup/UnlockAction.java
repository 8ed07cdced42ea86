package com.elbelio.hscs.focus.rip.rest.handler.resourcegroup;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.resourcegroup.logic.UnlockResourceGroupJob;
import com.elbelio.hscs.focus.rip.rest.lock.LockProcessingMonitor;
import com.elbelio.hscs.focus.rip.rest.lock.LockUtil;
import com.elbelio.hscs.focus.rip.rest.usr.UserSession;

/**
 * Unlock ResourceGroup action class.
 */
public class UnlockAction extends DefaultAction {

	/**
	 * Create Unlock ResourceGroup action object.
	 *
	 * @param rip
	 *            the instance of {@link RipManagerContext}
	 * @param resourceType
	 *            the String
	 */
	public UnlockAction(final RipManagerContext rip, final String resourceType) {
		// Registered as a service action, matching the lock action, because the lock to be
		// released belongs to the caller's session.
		super(RestActionDef.ServiceActions.ResourceGroupUnlock, rip, resourceType);
	}

	/**
	 * Invoke unlock asynchronous action.
	 *
	 * @param query
	 *            the RestQuery of the action invocation
	 * @return the AsyncHttpResult
	 * @throws RipException
	 *             The RIP exception
	 */
	@Override
	public AsyncHttpResult invokeAsync(final RestQuery query) throws RipException {
		// Throws when the request has no usable session, so unlocking needs the same session that
		// took the lock.
		final UserSession session = LockUtil.getSessionWithException(query);

		// hand the session to the lock processing monitor
		LockProcessingMonitor.getInstance().accept(session, false);

		// create unlock resource group job
		final UnlockResourceGroupJob job = new UnlockResourceGroupJob(resourceType, rip, query);
		// Only the session is passed, since unlocking needs no template or extra credentials.
		job.setup(session);
		// As with locking, the monitor accepted the session before the job was created.
		return new AsyncHttpResult(job);
	}
}
