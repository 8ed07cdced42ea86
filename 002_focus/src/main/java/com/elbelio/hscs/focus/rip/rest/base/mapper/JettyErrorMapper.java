package com.elbelio.hscs.focus.rip.rest.base.mapper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.ErrorHandler;

/**
 * <pre>
 * Class name: JettyErrorMapper
 *
 * 
 * Mapping error type is jetty error
 * </pre>
 */
public class JettyErrorMapper extends ErrorHandler {

	/**
	 * Jetty error pages get the same JSON body as the servlet error path.
	 */
	@Override
	public void handle(String target, Request baseRequest,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		ErrorUtil.outputErrorObject(request, response);
	}

	/**
	 * Every method's error gets the JSON body, PUT and DELETE too (Jetty 9.4 asks this before handle;
	 * its own answer is a body for GET, POST and HEAD only).
	 */
	@Override
	public boolean errorPageForMethod(String method) {
		return true;
	}

}
