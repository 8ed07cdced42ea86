/*
 * Opens a session on a storage's REST API in the constructor and deletes it in close(). The
 * constructor posts the user's credentials to the storage's sessions URL and keeps the returned
 * Session; close() reuses that session's token and ID for the DELETE, so it relies on a
 * successfully built instance. Failure to open throws, while failure to close is only traced.
 */
package com.elbelio.hscs.focus.rip.rest.usr;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpRequest;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.rest.model.v1.Session;

/**
 * 対象ストレージのREST APIにセッションを生成し、close() で破棄する。
 */
public class PlatformRestSessionConnector extends ClientFunctionBase {
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(PlatformRestSessionConnector.class);
	private Authentication auth;
	private Session session;

	/**
	 * 認証情報でストレージのRESTセッションを生成する。
	 */
	public PlatformRestSessionConnector(Authentication auth) throws RipException {
		// Kept so that close() can build the sessions URL for the same storage.
		this.auth = auth;
		// Targets the storage's SVP IP address; the second argument is left null.
		setHostInfo(auth.getStorage().getSvpIp(), null);
		setAuthorization(auth.getUserId(), auth.getUserPassword());
		setUrlInfo(AllowMethod.POST,
				CreateUrlUtils.createObjectsUrl(getHostInfo(), "v1", auth.getStorage().getDevId(), "sessions", null));
		// Any status other than 200 counts as failure, including other 2xx codes.
		RipHttpResponse response = connection();
		if (response.getStatusCode() != 200) {
			throw new RestCipherProxyException(response.getStatusCode(), errorResponseAnalizer(response));
		}
		this.session = singleResponseAnalizer(response, Session.class);
	}

	/**
	 * @return 生成したRESTセッション
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * RESTセッションを破棄する。失敗はトレースに残すのみとする。
	 */
	public void close() {
		final String METHOD_NAME = "close";
		try {
			// Starts a new request instead of reusing the one left from the constructor's POST.
			ripHttpRequest = new RipHttpRequest();
			// Authenticates the DELETE with the session token rather than the user password.
			addHeader("Authorization", "Session " + session.getToken());
			setUrlInfo(AllowMethod.DELETE, CreateUrlUtils.createObjectsUrl(getHostInfo(), "v1",
					auth.getStorage().getDevId(), "sessions", String.valueOf(session.getSessionId())));
			RipHttpResponse response = connection();
			if (response.getStatusCode() != 200) {
				logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_WARN(
						"The session could not be discarded." + errorResponseAnalizer(response)));
			}
		} catch (RipException e) {
			// Connection errors are traced and swallowed, so a RipException does not reach the
			// caller of close().
			logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_WARN("The session could not be discarded." + e));
		}
	}
}
