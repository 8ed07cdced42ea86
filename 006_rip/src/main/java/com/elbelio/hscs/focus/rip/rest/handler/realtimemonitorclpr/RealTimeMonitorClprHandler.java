/*
 * Serves GET requests for a single item or a collection of this resource by forwarding them to the
 * Salamander server instead of answering locally. Both handler methods read the incoming request
 * path and swap the first resource segment for "performances/caches". They build a
 * SalamanderHttpClient from the Salamander settings in the shared environment and return the
 * result of the proxy call. The constructor registers GET for both URI types and marks both as not
 * needing login.
 */
package com.elbelio.hscs.focus.rip.rest.handler.realtimemonitorclpr;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.fw.rest.handler.UriType;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultObjectHandler;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.client.handler.SalamanderHttpClient;
import com.elbelio.hscs.focus.rip.rest.def.RestResourceDef;
import com.elbelio.hscs.focus.rip.rest.model.v1.RealTimeMonitorClpr;

public class RealTimeMonitorClprHandler extends DefaultObjectHandler {
	/**
	 * Shared by both handler methods, which log entry with the query and log exit in a finally
	 * block.
	 */
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(RealTimeMonitorClprHandler.class);
	// 転送先となるSalamanderのパス
	private static final String SALAM_URL = "performances/caches";

	/**
	 * Binds the handler to the RealTimeMonitorClpr resource definition and keeps the manager
	 * context, whose environment supplies the Salamander connection settings on every request.
	 */
	public RealTimeMonitorClprHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.RealTimeMonitorClpr, rip);

		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);

		// Login is waived separately for the single and the collection GET, matching the two
		// registrations above.
		setLoginIsUnnecessary(NumOfInstance.SINGLE, AllowMethod.GET);
		setLoginIsUnnecessary(NumOfInstance.COLLECTION, AllowMethod.GET);
	}

	@Override
	public HttpResult<ResourceCollection<? extends ModelBase>> handleCollectionGetMethodSync(
			RestQuery query) throws RipException {
		final String METHOD_NAME = "handleCollectionGetMethodSync";
		Object[] logParam = new Object[] { "query=" + query };

		logger.beginHandlerMethod(METHOD_NAME, logParam);

		// リクエストで取得したIPとURIをSalamanderでの対応するものに変更
		String url = query.getRequestData().getContext().getUriInfo()
				.getPath(false);
		// replaceFirst reads its first argument as a regex, but the hyphens are literal here, so
		// only the first match changes. For example, a path ending in real-time-monitor-clprs/3
		// becomes one ending in performances/caches/3, and earlier segments are kept. A path
		// without the segment is forwarded as is.
		String replaceUrl = url.replaceFirst("real-time-monitor-clprs",
				SALAM_URL);

		// A new client is built for each request from the Salamander IP, port, context path and
		// secure flag, together with the original request data and the rewritten path.
		SalamanderHttpClient client = new SalamanderHttpClient(rip.getEnv()
				.getSalamEnv().getSalamanderServerIp(), Integer.valueOf(rip.getEnv()
				.getSalamEnv().getSalamanderServerPort()), rip.getEnv()
				.getSalamEnv().getSalamContextPath(), rip.getEnv()
				.getSalamEnv().isSalamSecure(), query.getRequestData(),
				replaceUrl);
		// The try starts only after the client exists, so endMethod is logged whether the proxy
		// call returns or throws a RipException.
		try {
			// Takes the collection type from the base class's getType(), whereas the single GET
			// passes the model class directly.
			return client.proxyCollectionRequest(getType(), query);
		} finally {
			logger.endMethod("handleCollectionGetMethodSync");
		}
	}

	@Override
	public HttpResult<RealTimeMonitorClpr> handleSingleGetMethodSync(
			RestQuery query) throws RipException {
		final String METHOD_NAME = "handleSingleGetMethodSync";
		Object[] logParam = new Object[] { "query=" + query };

		logger.beginHandlerMethod(METHOD_NAME, logParam);

		// リクエストで取得したIPとURIをSalamanderでの対応するものに変更
		String url = query.getRequestData().getContext().getUriInfo()
				.getPath(false);
		String replaceUrl = url.replaceFirst("real-time-monitor-clprs",
				SALAM_URL);

		SalamanderHttpClient client = new SalamanderHttpClient(rip.getEnv()
				.getSalamEnv().getSalamanderServerIp(), Integer.valueOf(rip.getEnv()
				.getSalamEnv().getSalamanderServerPort()), rip.getEnv()
				.getSalamEnv().getSalamContextPath(), rip.getEnv()
				.getSalamEnv().isSalamSecure(), query.getRequestData(),
				replaceUrl);
		try {
			// The class literal is the model type handed to the client. The cast narrows the
			// result to this resource's model, and its generic parameter is not checked at run
			// time.
			return (HttpResult<RealTimeMonitorClpr>) client.proxySingleRequest(RealTimeMonitorClpr.class, query);
		} finally {
			logger.endMethod("handleSingleGetMethodSync");
		}
	}

}
