/*
 * Serves a synchronous POST on the private authentication collection that needs no login. It
 * decrypts the posted user secret and authenticates the user on the storage's local module through
 * the series-specific executor. It answers with the user's authority and resource group bitmaps as
 * long arrays, together with the all-resource-group flag.
 */
package com.elbelio.hscs.focus.rip.rest.handler.authentication;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.DmnUtil;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestLocalAuthentication;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.IStorageAuthenticationExecutor;
import com.elbelio.hscs.focus.rip.dmn.usr.authenticator.exec.StorageAuthenticationExecutorFactory;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;

public class PrivateLocalAuthenticationHandler extends DefaultObjectHandler {

	/**
	 * The same key, -1, is given to every Authentication built here, because the caller has no
	 * login session.
	 */
	private static final long OUTSIDE_UK = -1l;

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(PrivateLocalAuthenticationHandler.class);

	public PrivateLocalAuthenticationHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.PrivateAuthentication,rip);
		// Only POST on the collection URI is enabled, and it is marked both login-free and
		// synchronous, so handlePostMethodSync is the method that serves it.
		this.setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.POST);
		this.setLoginIsUnnecessary(NumOfInstance.COLLECTION,AllowMethod.POST);
		this.setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);
	}

	/**
	 * Execute UserID/Password local authentication for target storage.
	 */
	@Override
	public HttpResult<RestLocalAuthentication> handlePostMethodSync(RestQuery query) throws RipException {
		final String METHOD_NAME = "handlePostMethodSync";
		Object[] logParam = {"query="+query};
		logger.beginMethod(METHOD_NAME, logParam);
		RestLocalAuthentication resultResponse = new RestLocalAuthentication();
		try {
			// The body must be a RestLocalAuthentication; any other root model type throws
			// ClassCastException here.
			RestLocalAuthentication requestBody = (RestLocalAuthentication) query.getBodyRootModel();

			Authentication auth = new Authentication(OUTSIDE_UK, query.getStorage(), requestBody.getUserId(),
				DmnUtil.decryptString(requestBody.getUserSecret()));

			IStorageAuthenticationExecutor executor = StorageAuthenticationExecutorFactory.createInstance(
				auth.getStorage().getModel().getSeries(), rip.getEnv(), rip.getRaidManagerCtrl(),rip.getRmiApiCtrl());
			AccountInfo accountInfo = executor.authenticateOnLocalModule(auth, false);
			// A null account means the credentials were rejected; this becomes a 401 instead of a
			// 200 with an empty body.
			if (accountInfo == null) {
				throw new RestException(401, RipMessage.get().REST_LOGIN_FAILED());
			}
			// toLongArray is the inverse of BitSet.valueOf, so a caller can rebuild the same bit
			// sets; for example, bits 0 and 2 become {5}.
			resultResponse.setAuthorityList(accountInfo.getAuthBitmap().toLongArray());
			resultResponse.setResourceGroupList(accountInfo.getResourceGroupBitmap().toLongArray());
			resultResponse.setIsAllResourceGroup(accountInfo.isAllResourceGroup());
		} finally {
			// Runs on success and on any exception, so every beginMethod log gets a matching end.
			logger.endMethod(METHOD_NAME);
		}
		return new HttpResult<RestLocalAuthentication>(200,resultResponse);
	}
}
