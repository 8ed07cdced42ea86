/*
 * Checks that SalamanderHttpClient sends a real-time monitor collection request to a local
 * performance server and reads the MP list from its answer. A request with an Authorization header
 * gets two monitors back. The same request without the header must end in RipException. The server
 * is started on a local port and stopped in a finally block.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.HttpResult;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestEnv;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfig;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.model.v1.RealTimeMonitorMp;
import com.sun.jersey.core.util.MultivaluedMapImpl;

import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

import org.junit.Test;

import stubs.perf.PerformanceServer;

/**
 * A real-time monitor's request passed on to the performance server (its stand-in) as the MP
 * handler passes it: the storage's segment dropped, the caller's credentials forwarded.
 */
public class SalamanderHttpClientTest {

	/**
	 * Builds a GET request with no query parameters; it carries the Authorization header only when
	 * a value is given.
	 */
	private static RequestData request(final String authorization) {
		QueryContext context = new QueryContext() {
			@Override
			public String getHttpMethod() {
				return "GET";
			}

			@Override
			public MultivaluedMap<String, String> getHttpHeaders() {
				// A new header map is built on each call.
				MultivaluedMap<String, String> headers = new MultivaluedMapImpl();
				if (authorization != null) {
					headers.putSingle("Authorization", authorization);
				}
				return headers;
			}

			@Override
			public MultivaluedMap<String, String> getParams() {
				return new MultivaluedMapImpl();
			}
		};
		RequestData requestData = new RequestData();
		requestData.setContext(context);
		return requestData;
	}

	@Test
	public void monitorsAreReadFromThePerformanceServer() throws Exception {
		// Gives the holder a RestConfig with a new RestEnv before any client is built.
		RestConfig config = new RestConfig();
		config.setRestEnv(new RestEnv());
		RestConfigHolder.init(config);
		PerformanceServer perf = new PerformanceServer(0, 4, 2, 1);
		perf.start();
		try {
			String url = "v1/objects/storages/836000410001/performances/mps";
			// The client is given the local address, the server's port and a base path, and the MP
			// handler's url includes the storage segment.
			HttpResult<ResourceCollection<?>> result = (HttpResult) new SalamanderHttpClient("127.0.0.1", perf.getPort(),
					"/ConfigurationManager/", false, request("Basic dXNlcjpwdw=="), url)
					.proxyCollectionRequest(RealTimeMonitorMp.class, new RestQuery());
			assertEquals(2, result.getBody().getData().size());
			assertEquals(1, ((RealTimeMonitorMp) result.getBody().getData().get(1)).getProperties().get("mpId"));
			try {
				// The same call is made with no Authorization header.
				new SalamanderHttpClient("127.0.0.1", perf.getPort(), "/ConfigurationManager/", false, request(null), url)
						.proxyCollectionRequest(RealTimeMonitorMp.class, new RestQuery());
				// fail throws AssertionError, which is not a RipException, so the catch below does
				// not hide it.
				fail("no credentials passed on");
			} catch (RipException e) {
				// the performance server's 401
			}
		} finally {
			// Stopping in finally frees the server's port even when an assertion fails.
			perf.stop();
		}
	}
}
