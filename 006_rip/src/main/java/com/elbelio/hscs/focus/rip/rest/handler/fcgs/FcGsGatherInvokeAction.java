/*
 * Starts an FC GS gather as an asynchronous action on the gather status object. invokeAsync reads
 * fcInfoTypeId from the object ID model and answers 404 unless the product type reports isOnGUM.
 * It answers 403 when the caller lacks the ROLE_BITMAP_REF_CONF roles. Otherwise it builds an
 * FcGsGatherStatusGatherJob, sets it up with the authenticated storage and that type id, and
 * returns it inside an AsyncHttpResult.
 */
package com.elbelio.hscs.focus.rip.rest.handler.fcgs;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.AsyncHttpResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultAction;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestActionDef;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic.FcGsConstants;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic.FcGsGatherStatusGatherJob;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.FcGsGatherStatusObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

/**
 * Gather FC GS information Action Class.
 */
public class FcGsGatherInvokeAction extends DefaultAction {

	/**
	 * One static logger shared by every instance; it brackets invokeAsync and records the
	 * unsupported-environment message.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(FcGsGatherInvokeAction.class);

	/**
	 * Constructor.
	 * @param rip Context Information
	 * @param resoruceType Resource type
	 */
	public FcGsGatherInvokeAction(RipManagerContext rip, String resoruceType) {
		// Binds this action to the FcGsGatherStatuses object action; the owning handler passes its
		// own resource type, which becomes the inherited resourceType used for the job.
		super(RestActionDef.ObjectActions.FcGsGatherStatuses, rip, resoruceType);
	}

	@Override
	public AsyncHttpResult invokeAsync(RestQuery query) throws RipException {
		final String METHOD_NAME = "invokeAsync";
		// The query's string form is written into the begin-method log entry.
		Object[] logParam = {"query="+query};
		logger.beginHandlerMethod(METHOD_NAME, logParam);

		Authentication auth = query.getAuthentication();

		// The cast assumes the object ID was parsed as FcGsGatherStatusObjectIdModel; any other
		// model type raises ClassCastException here.
		FcGsGatherStatusObjectIdModel fcGsGatherStatusObjectIdModel = (FcGsGatherStatusObjectIdModel) query
				.getObjectIdModel();

		String fcInfoTypeId = fcGsGatherStatusObjectIdModel.getFcInfoTypeId();

		try {
			// Only supported when running on GUM.
			if (!CommonEnvironmentHolder.getInstance().getEnv().getProductType().isOnGUM()) {
				// The message carries the request path, the HTTP method and the device id, so the
				// log shows exactly which call was refused.
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						query.getRequestData().getContext().getUriInfo().getPath().toString(),
						query.getContext().getHttpMethod(),
						query.getStorage().getDevId());
				logger.put(METHOD_NAME, msg);
				// 404 rather than 403 makes the API look absent outside the isOnGUM environment.
				throw new RestException(404, msg);
			}

			// check authority
			if (!UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, FcGsConstants.ROLE_BITMAP_REF_CONF, true)) {
				// Unlike the 404 branch, this rejection is thrown without a logger.put call.
				LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
				throw new RestException(403, msg);
			}

			FcGsGatherStatusGatherJob job = new FcGsGatherStatusGatherJob(
					resourceType, rip, auth, query);
			// The storage comes from the authentication, not from query.getStorage(), which only
			// feeds the 404 message.
			StorageEntity storage = auth.getStorage();

			// Setup the job
			job.setup(storage, fcInfoTypeId);
			// The job is not run here; setup must finish before it is wrapped, and the
			// AsyncHttpResult returns the prepared job.
			return new AsyncHttpResult(job);

		} finally {
			// Runs on the normal return and on either RestException, so every begin entry gets its
			// end entry.
			logger.endMethod(METHOD_NAME);
		}
	}

}
