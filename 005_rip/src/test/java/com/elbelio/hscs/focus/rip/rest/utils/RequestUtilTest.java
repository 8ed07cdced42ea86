/*
 * Checks RequestUtil.getRequestMode against requests whose context answers only the X-Request-Mode
 * header.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryContext;

import org.junit.Test;

/**
 * A request is PROXY only when another REST server marked it so in X-Request-Mode.
 */
public class RequestUtilTest {

	@Test
	public void requestModeComesFromTheHeader() {
		assertEquals(RequestMode.PROXY, RequestUtil.getRequestMode(request("Proxy")));
		// Lower case still gives PROXY, so the value is matched without regard to case.
		assertEquals(RequestMode.PROXY, RequestUtil.getRequestMode(request("proxy")));
		// A missing header and an unknown value both give DIRECT.
		assertEquals(RequestMode.DIRECT, RequestUtil.getRequestMode(request(null)));
		assertEquals(RequestMode.DIRECT, RequestUtil.getRequestMode(request("something")));
	}

	private static RequestData request(final String requestModeHeader) {
		QueryContext context = new QueryContext() {
			@Override
			public String getHttpHeader(String name) {
				// Every other header name reads as absent.
				return "X-Request-Mode".equals(name) ? requestModeHeader : null;
			}
		};
		RequestData requestData = new RequestData();
		requestData.setContext(context);
		return requestData;
	}
}
