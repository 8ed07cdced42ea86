/*
 * Logs each REST request and its response as maintenance trace messages through Jersey container
 * filters. The request filter assigns a new REQUEST_ID in the shared request map, drops
 * SESSION_ID, logs the method, URI and headers, and stores a TimeWatch in the request properties.
 * The response filter logs status and headers, then reads that TimeWatch back to append the
 * elapsed time, so the request filter must run first on the same request.
 */
package com.elbelio.hscs.focus.rip.fw.rest.filter;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.MessageIDAllocator;
import com.elbelio.hscs.focus.rip.fw.base.RequestAttributes;
import com.elbelio.hscs.focus.rip.fw.base.TimeWatch;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

import java.util.List;
import java.util.Map;

/**
 * Logging filter for requests and responses.
 */
public class RipLoggingFilter implements ContainerRequestFilter, ContainerResponseFilter {
	
	private static ICommonLogger logger = CommonLoggerFactory.getLogger(RipLoggingFilter.class);
	
	private static final String PREFIX = "\t";
	private static final String BR = System.lineSeparator();
	private static final String KEY_REQTIME = "_rip_fw_time";
	private static final String AUTH = "authorization";

	@Override
	public ContainerRequest filter(ContainerRequest _req) {
		Map<String, Object> requestData = RequestAttributes.getInstance().getRequestMap();
		// Each request gets the next ID from the allocator, replacing any REQUEST_ID already in
		// the map.
		requestData.put( "REQUEST_ID", 
				MessageIDAllocator.getInstance().getNextMessageID() );
		
		// delete the session id
		requestData.remove("SESSION_ID");

		StringBuilder builder = new StringBuilder();
		builder.append("request: ").append(BR);
		builder.append(PREFIX).append(_req.getMethod()).append(" ").append(_req.getRequestUri()).append(BR);

		// Header
		for (Map.Entry<String, List<String>> entries : _req.getRequestHeaders().entrySet()) {
			String key = entries.getKey();
			// For security, the authorization header is not displayed in the log.
			if (AUTH.equalsIgnoreCase(key)) {
				continue;
			}
			// A header with several values yields one "key: value" line per value.
			for (String value : entries.getValue()) {
				builder.append(PREFIX).append(key).append(": ").append(value).append(BR);
			}
		}
		
		// Stored under KEY_REQTIME so the response filter for this same request can find it and
		// compute the total time.
		_req.getProperties().put(KEY_REQTIME, new TimeWatch());
		LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(builder.toString());
		logger.put("filter", msg);
		return _req;
	}

	@Override
	public ContainerResponse filter(ContainerRequest _req, ContainerResponse _res) {
		StringBuilder builder = new StringBuilder();
		builder.append("response: ").append(BR);
		builder.append(PREFIX).append(_res.getStatus()).append(BR);

		// Header
		for (Map.Entry<String, List<Object>> entries : _res.getHttpHeaders().entrySet()) {
			String key = entries.getKey();
			for (Object value : entries.getValue()) {
				builder.append(PREFIX).append(key).append(": ").append(value).append(BR);
			}
		}

		Object watchObj = _req.getProperties().get(KEY_REQTIME);
		// If the watch is absent or not a TimeWatch, the "Total Time" line is left out and the
		// response is still logged.
		if (watchObj != null && watchObj instanceof TimeWatch) {
			TimeWatch watch = (TimeWatch) watchObj;
			builder.append(PREFIX).append("Total Time: ").append(watch.stopAsText());
		}

		LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO(builder.toString());
		logger.put("filter", msg);
		return _res;
	}
}
