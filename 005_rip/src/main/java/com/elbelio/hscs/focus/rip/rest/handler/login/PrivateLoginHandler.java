/*
 * Answers a synchronous POST on the login collection with the caller's credentials as a Base64
 * Basic-authorization token, plus the account's authority bitmap, resource group bitmap and
 * all-resource-group flag. Every value is taken from the account information attached to the
 * request's authentication, so nothing is read from the request body.
 */
package com.elbelio.hscs.focus.rip.rest.handler.login;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rest.model.RestLogin;
import com.elbelio.hscs.focus.rip.dmn.usr.AccountInfo;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.sun.jersey.core.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * 本リソースのHandler。
 * WebAPIリクエストの要求事項を実装する。<br>
 */
public class PrivateLoginHandler extends DefaultObjectHandler {

	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(PrivateLoginHandler.class);

	/**
	 *
	 * コンストラクタ。
	 *
	 * @param rip
	 */
	public PrivateLoginHandler(final RipManagerContext rip) {
		// Binds this handler to the PrivateLogin resource definition before any method is
		// registered on it.
		super(RestResourceDef.Objects.PrivateLogin, rip);
		// Only POST on the collection URI is accepted; there is no single-instance URI for this
		// resource.
		setupMethods(new UriType(NumOfInstance.COLLECTION),
		        AllowMethod.POST);
		// Marks that POST as synchronous, so the framework calls handlePostMethodSync rather than
		// an async variant.
		setSyncApi(NumOfInstance.COLLECTION, AllowMethod.POST);
	}

	/**
	 * ログイン情報を要求する。
	 *
	 * @param query リクエスト情報
	 * @return HttpResult
	 * @throws RipException RIP制御例外
	 */
	@Override
	public HttpResult<RestLogin> handlePostMethodSync(
	        final RestQuery query)
	        throws RipException {

		// Used for both the begin and end log entries so that the pair matches.
		final String METHOD_NAME = "handlePostMethodSync";
		final Object[] logParam = new Object[] { "query=" + query };
		logger.beginMethod(METHOD_NAME, logParam);

		// The response object is created up front and filled only if every account lookup
		// succeeds.
		final RestLogin resultResponse = new RestLogin();
		try {
			final AccountInfo accountInfo
			        = query.getAuthentication().getAccountInfo();
			String basicAuthorization = null;
			try {
			    // Builds the Basic-authentication form "userId:password" before encoding; for
			    // example user "a" with password "b" gives "a:b", which encodes to "YTpi".
			    final byte[] base64 = Base64.encode(accountInfo.getUserId()
			            + ":" + accountInfo.getUserPassword());
			    final StringBuilder sb = new StringBuilder();
			    // Base64 output is plain ASCII, so decoding it as UTF-8 gives the same characters.
			    // UTF-8 is a charset every JVM must support.
			    sb.append(new String(base64, "UTF-8"));
			    basicAuthorization = sb.toString();
			} catch (final UnsupportedEncodingException e) {
	            Assert.fail(e);
			}

			resultResponse.setAuthorization(basicAuthorization);
			// The bitmaps are sent to the client as arrays of longs rather than as bitmap objects.
			resultResponse.setAuthorityList(
			        accountInfo.getAuthBitmap().toLongArray());
	        resultResponse.setResourceGroupList(
	                accountInfo.getResourceGroupBitmap().toLongArray());
	        resultResponse.setIsAllResourceGroup(
	                accountInfo.isAllResourceGroup());

		} finally {
			// Placed in finally so the end-of-method log entry is written even when an exception
			// escapes.
			logger.endMethod(METHOD_NAME);
		}
		// Reached only when no exception was thrown, so every response is 200 with the filled
		// model.
		return new HttpResult<>(HttpURLConnection.HTTP_OK, resultResponse);
	}
}
