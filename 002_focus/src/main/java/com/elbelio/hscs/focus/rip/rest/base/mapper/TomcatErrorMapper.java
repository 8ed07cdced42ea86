/*
 * Servlet mapped at /TomcatErrorMapper that answers GET, POST, PUT and DELETE requests with the
 * JSON error object written by ErrorUtil.outputErrorObject. That method reads the container's
 * error attributes from the request. Other HTTP methods keep HttpServlet's default handling.
 */
package com.elbelio.hscs.focus.rip.rest.base.mapper;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * Servlet implementation class TomcatErrorMapper
 *
 * 
 * Mapping error type is tomcat error
 * </pre>
 */
@WebServlet("/TomcatErrorMapper")
public class TomcatErrorMapper extends HttpServlet {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public TomcatErrorMapper() {
		super();
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		ErrorUtil.outputErrorObject(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		ErrorUtil.outputErrorObject(request, response);
	}

	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) {
		ErrorUtil.outputErrorObject(request, response);
	}

	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) {
		ErrorUtil.outputErrorObject(request, response);
	}

}
