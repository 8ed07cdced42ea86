/*
 * Serves GET on the FC GS collection, filtered by an fcInfoTypeId taken from the request's query
 * model rather than from an object ID. The method first checks isOnGUM, answering 404 otherwise.
 * It then checks the ROLE_BITMAP_REF_CONF roles, answering 403 without them. Finally it fetches
 * the list through FcGsGetLogic and returns it wrapped in a ResourceCollection with status 200.
 * Validation setup is split across two methods. registerValidationManager installs an
 * FcGsValidationManager for this resource type. The constructor then registers an FcGsValidator
 * with that manager, keyed by this handler class and resource type.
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
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidatorTypeInfo;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic.FcGsConstants;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic.FcGsGetLogic;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.validator.FcGsValidationManager;
import com.elbelio.hscs.focus.rip.rest.handler.fcgs.validator.FcGsValidator;
import com.elbelio.hscs.focus.rip.rest.model.v1.FcGs;
import com.elbelio.hscs.focus.rip.rest.query.v1.FcGsQueryModel;
import com.elbelio.hscs.focus.rip.rest.utils.UserManagementPermissionUtils;

import java.util.List;

/**
 * FC GS Collection Handler.
 */
public class FcGsHandler extends DefaultObjectHandler {

	/**
	 * Static logger shared by all instances; it brackets the collection GET.
	 */
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(FcGsHandler.class);

	/**
	 * One logic instance per handler, reused across requests.
	 */
	private FcGsGetLogic logic = new FcGsGetLogic();

	/**
	 * Constructor.
	 *
	 * @param rip Context Information
	 */
	public FcGsHandler(RipManagerContext rip) {
		// Must run first: resourceType, used below for the validator key, comes from the
		// superclass.
		super(RestResourceDef.Objects.FcGs, rip);
		// Collection URIs only, GET only; this handler does not serve single FC GS instances.
		this.setupMethods(new UriType(NumOfInstance.COLLECTION),
				AllowMethod.GET);
		// validationManager is used right after super returns, so it must already be assigned by
		// then; the only assignment shown is in registerValidationManager.
		validationManager.registerValidator(
				new ValidatorTypeInfo(FcGsHandler.class, resourceType),
				new FcGsValidator());
	}

	@Override
	protected void registerValidationManager() {
		// Replaces the default manager with the FC GS one for this resource type; the validator
		// registered in the constructor is added to this object.
		validationManager = new FcGsValidationManager(resourceType);
	}

	/**
	 * The collection GET hook; it returns the full list in one synchronous response.
	 */
	@Override
	public HttpResult<ResourceCollection<FcGs>> handleCollectionGetMethodSync(RestQuery query)
			throws RipException {

		final String METHOD_NAME = "handleCollectionGetMethodSync";
		logger.beginHandlerMethod(METHOD_NAME);
		try {
			// Only supported when running on GUM.
			if (!CommonEnvironmentHolder.getInstance().getEnv().getProductType().isOnGUM()) {
				// The path, HTTP method and device id in the message identify the refused call in
				// the log.
				LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
						query.getRequestData().getContext().getUriInfo().getPath().toString(),
						query.getContext().getHttpMethod(),
						query.getStorage().getDevId());
				logger.put(METHOD_NAME, msg);
				// 404 hides the collection outside the isOnGUM environment, before any role or
				// query check.
				throw new RestException(404, msg);
			}

			// Read only after the environment check passes.
			Authentication auth = query.getAuthentication();

			// check authority
			if (!UserManagementPermissionUtils.hasUserMangementPermissionRoles(auth, FcGsConstants.ROLE_BITMAP_REF_CONF, true)) {
				LogMsg msg = RipMessage.get().REST_REJECTED_API_WITHOUT_ROLE();
				// Thrown without logging, unlike the 404 branch above.
				throw new RestException(403, msg);
			}

			// Get fcInfoTypeId (FC GS type) from Query Model
			FcGsQueryModel fcGsQueryModel = (FcGsQueryModel) query
					.getRequestData().getQueryModel();
			// The cast assumes the query model was parsed as FcGsQueryModel for this resource; the
			// id is passed to the logic as read, without a null check here.
			String fcInfoTypeId = fcGsQueryModel.getFcInfoTypeId();

			// Get FC GS information
			List<FcGs> fcGses = logic.getFcGses(auth, fcInfoTypeId);

			// Nothing here inspects the list size, so any list the logic returns is sent with 200.
			ResourceCollection<FcGs> ret = new ResourceCollection<FcGs>(fcGses);
			return new HttpResult<ResourceCollection<FcGs>>(200, ret);

		} finally {
			// Closes the log bracket whether the method returns or throws.
			logger.endMethod(METHOD_NAME);
		}
	}
}
