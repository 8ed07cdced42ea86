/*
 * Serves GET on a single FC GS gather status resource, and its constructor registers
 * FcGsGatherInvokeAction as that resource's action. A client can therefore start a gather through
 * the action and read the status here, both keyed by the fcInfoTypeId in the same object ID model.
 * The GET path applies the same two gates as the action, in the same order: 404 unless isOnGUM,
 * then 403 without the ROLE_BITMAP_REF_CONF roles. Only then does it ask FcGsGatherStatusGetLogic
 * for the status.
 */
package com.elbelio.hscs.focus.rip.rest.handler.fcgs;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic.FcGsConstants;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic.FcGsGatherStatusGetLogic;
import com.elbelio.hscs.focus.rip.rest.model.v1.FcGsGatherStatus;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.FcGsGatherStatusObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

/**
 * FC GS: Gather FC GS information Status Handler.
 */
public class FcGsGatherStatusesHandler extends DefaultObjectHandler {

	/**
	 * Static logger shared by all handler instances; it brackets each GET call.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(FcGsGatherStatusesHandler.class);

	/**
	 * A single logic object is created with the handler and reused for every request it serves.
	 */
	private FcGsGatherStatusGetLogic logic = new FcGsGatherStatusGetLogic();

	/**
	 * Constructor.
	 *
	 * @param rip Context Information
	 */
	public FcGsGatherStatusesHandler(RipManagerContext rip) {
		// The superclass must be initialised first, because resourceType, passed to the action
		// below, is read from it.
		super(RestResourceDef.Objects.FcGsGatherStatus, rip);
		// Only single-instance URIs are set up, and only for GET; the handler enables no other
		// method for this resource.
		this.setupMethods(new UriType(NumOfInstance.SINGLE),
				AllowMethod.GET);

		// Register the gather action
		this.registerAction(new FcGsGatherInvokeAction(rip, resourceType));
	}

	/**
	 * Runs synchronously and returns the status body directly; nothing is queued, unlike the
	 * registered gather action.
	 */
	@Override
	public HttpResult<FcGsGatherStatus> handleSingleGetMethodSync(RestQuery query) throws RipException {

		final String METHOD_NAME = "handleSingleGetMethodSync";
		logger.beginHandlerMethod(METHOD_NAME);
		try {
			// Only supported when running on GUM.
			if (!CommonEnvironmentHolder.getInstance().getEnv().getProductType().isOnGUM()) {
				// Builds the same message as the action's environment check: request path, HTTP
				// method and the query's device id.
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						query.getRequestData().getContext().getUriInfo().getPath().toString(),
						query.getContext().getHttpMethod(),
						query.getStorage().getDevId());
				logger.put(METHOD_NAME, msg);
				// 404 signals that the resource does not exist in this environment; the authority
				// check is never reached.
				throw new RestException(404, msg);
			}

			// Authentication is read only after the environment check, so a non-isOnGUM request
			// fails before any role lookup.
			Authentication auth = query.getAuthentication();

			// check authority
			if (!UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, FcGsConstants.ROLE_BITMAP_REF_CONF, true)) {
				// A failed role check produces 403 and, unlike the 404 case, no log entry.
				LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
				throw new RestException(403, msg);
			}

			// Get fcInfoTypeId (FC GS type) from Object ID Model
			FcGsGatherStatusObjectIdModel fcGsObjectIdModel = (FcGsGatherStatusObjectIdModel) query
					.getObjectIdModel();
			// The same object ID model type the action reads, so a GET and a gather on one URI
			// address the same FC GS type.
			String fcInfoTypeId = fcGsObjectIdModel.getFcInfoTypeId();

			// Get the gather status
			FcGsGatherStatus fcGsGatherStatus = logic.getFcGsGatherStatus(auth, fcInfoTypeId);

			// A RipException thrown by the logic propagates unchanged; only a successful lookup
			// yields 200.
			return new HttpResult<FcGsGatherStatus>(200, fcGsGatherStatus);

		} finally {
			// Closes the log bracket on success and on every exception path.
			logger.endMethod(METHOD_NAME);
		}
	}
}
