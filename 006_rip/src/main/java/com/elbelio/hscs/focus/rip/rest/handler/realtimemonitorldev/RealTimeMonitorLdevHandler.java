/*
 * Answers GET requests for one item or a collection of this resource by relaying them to the
 * Salamander server. Each handler method takes the undecoded request path and rewrites its first
 * real-time-monitor-ldevs segment to "performances/volumes". It then creates a
 * SalamanderHttpClient from the environment's Salamander settings and returns whatever the proxy
 * call yields. The constructor allows GET on both the single and the collection URI and lets both
 * be called without login.
 */
package com.elbelio.hscs.focus.rip.rest.handler.realtimemonitorldev;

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
import com.elbelio.hscs.focus.rip.rest.model.v1.RealTimeMonitorLdev;

public class RealTimeMonitorLdevHandler extends DefaultObjectHandler {
	/**
	 * Used by both handler methods to log entry with the query and, in a finally block, exit.
	 */
	private static ICommonLogger logger = CommonLoggerFactory
			.getLogger(RealTimeMonitorLdevHandler.class);
	// 転送先となるSalamanderのパス
	private static final String SALAM_URL = "performances/volumes";

	/**
	 * Ties the handler to the RealTimeMonitorLdev resource definition. The stored context is read
	 * again on each request to reach the Salamander settings.
	 */
	public RealTimeMonitorLdevHandler(RipManagerContext rip) {
		super(RestResourceDef.Objects.RealTimeMonitorLdev, rip);

		setupMethods(new UriType(NumOfInstance.SINGLE), AllowMethod.GET);
		setupMethods(new UriType(NumOfInstance.COLLECTION), AllowMethod.GET);

		// Each GET form needs its own call, matching the two setupMethods registrations.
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
		// Only the first occurrence is replaced. For example, a path ending in
		// real-time-monitor-ldevs/12 becomes one ending in performances/volumes/12. If the segment
		// is missing, the path reaches Salamander unchanged.
		String replaceUrl = url.replaceFirst("real-time-monitor-ldevs",
				SALAM_URL);

		// The client is created per request and carries the original request data and the
		// rewritten path alongside the Salamander address, port, context path and secure flag.
		SalamanderHttpClient client = new SalamanderHttpClient(rip.getEnv()
				.getSalamEnv().getSalamanderServerIp(), Integer.valueOf(rip.getEnv()
				.getSalamEnv().getSalamanderServerPort()), rip.getEnv()
				.getSalamEnv().getSalamContextPath(), rip.getEnv()
				.getSalamEnv().isSalamSecure(), query.getRequestData(),
				replaceUrl);
		// endMethod runs in finally, so exit is logged for both a normal return and a thrown
		// exception from the proxy call.
		try {
			// The collection type comes from the base class's getType(), while the single GET
			// names its model class explicitly.
			return client.proxyCollectionRequest(getType(), query);
		} finally {
			logger.endMethod("handleCollectionGetMethodSync");
		}
	}

	@Override
	public HttpResult<RealTimeMonitorLdev> handleSingleGetMethodSync(
			RestQuery query) throws RipException {
		final String METHOD_NAME = "handleSingleGetMethodSync";
		Object[] logParam = new Object[] { "query=" + query };

		logger.beginHandlerMethod(METHOD_NAME, logParam);

		// リクエストで取得したIPとURIをSalamanderでの対応するものに変更
		String url = query.getRequestData().getContext().getUriInfo()
				.getPath(false);
		String replaceUrl = url.replaceFirst("real-time-monitor-ldevs",
				SALAM_URL);

		SalamanderHttpClient client = new SalamanderHttpClient(rip.getEnv()
				.getSalamEnv().getSalamanderServerIp(), Integer.valueOf(rip.getEnv()
				.getSalamEnv().getSalamanderServerPort()), rip.getEnv()
				.getSalamEnv().getSalamContextPath(), rip.getEnv()
				.getSalamEnv().isSalamSecure(), query.getRequestData(),
				replaceUrl);
		try {
			// Hands the client the RealTimeMonitorLdev class as the model type. The cast to the
			// generic result type is unchecked.
			return (HttpResult<RealTimeMonitorLdev>) client
					.proxySingleRequest(RealTimeMonitorLdev.class, query);
		} finally {
			logger.endMethod("handleSingleGetMethodSync");
		}
	}

}
