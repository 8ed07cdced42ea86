package com.elbelio.hscs.focus.rip.rest.base.mapper;

import javax.servlet.http.HttpServletRequest;

/**
 * <pre>
 * Class name: ServletUtil
 * </pre>
 */
public class ServletUtil {

	/**
	 * Replaces the first "/restapi" in the request URI when no servlet error URI is set.
	 */
	static final String PATH_CONFIGURATION_MANAGER = "/ConfigurationManager";

	/**
	 * <pre>
	 * Get server path
	 * </pre>
	 * @param req "HttpServletRequest"
	 * @return "String" Return server path
	 */
	public static String getServerPath(HttpServletRequest req) {
		return req.getScheme() + "://" + req.getServerName() + ":"
				+ req.getServerPort();
	}

	/**
	 * <pre>
	 * Get path information for error message
	 * </pre>
	 * @param req "HttpServletRequest"
	 * @return "String" Return path information
	 */
	public static String getErrorURL(HttpServletRequest req) {
		String url = (String) req.getAttribute("javax.servlet.error.request_uri");
		// The container's error attribute holds the URI that failed. Outside error dispatch, the
		// current URI is rewritten instead.
		if (url == null) {
			url = req.getRequestURI().replaceFirst("/restapi", PATH_CONFIGURATION_MANAGER);
		}
		String querystr = req.getQueryString();
		// The query string is appended as-is, with no encoding.
		if (querystr != null) {
			return url + "?" + querystr;
		} else {
			return url;
		}
	}

	/**
	 * <pre>
	 * Get full URL of servlet error page from server path and path information.
	 * </pre>
	 * @param req "HttpServletRequest"
	 * @return "String" Return full URL of servlet error page
	 */
	public static String getFullServletErrorPath(HttpServletRequest req) {
		return getServerPath(req) + getErrorURL(req);
	}
}
