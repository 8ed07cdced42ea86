package com.elbelio.hscs.focus.rip.dmn.ext.client.utils;

import com.elbelio.hscs.focus.rip.dmn.ext.client.base.HostInfo;
import com.elbelio.hscs.focus.rip.fw.rest.provider.RestConfigHolder;

/**
 * Builds the paths that a client requests from another REST server. The paths start at the
 * server's context path; the host and port come from the client's {@link HostInfo}.
 */
public class CreateUrlUtils {

	private CreateUrlUtils() {
	}

	/**
	 * @return "/{context}/configuration/{resource}", for example
	 *         "/ConfigurationManager/configuration/version"
	 */
	public static String createConfigurationUrl(HostInfo hostInfo, String resource) {
		// The resource is appended as given, with no encoding.
		return createContextRoot() + "/configuration/" + resource;
	}

	/**
	 * @return "/{context}/{version}/objects/storages/{storageDeviceId}/{resource}", followed by
	 *         "/{objectId}" when an object ID is given
	 */
	public static String createObjectsUrl(HostInfo hostInfo, String version, String storageDeviceId,
			String resource, String objectId) {
		StringBuilder builder = new StringBuilder(createContextRoot());
		builder.append('/').append(version).append("/objects/storages/").append(storageDeviceId)
				.append('/').append(resource);
		// A null or empty object ID leaves the path ending at the resource.
		if (objectId != null && !objectId.isEmpty()) {
			builder.append('/').append(objectId);
		}
		return builder.toString();
	}

	/**
	 * @param path the path of the incoming request below the context path, with or without a
	 *            leading "/"
	 * @return the same path on the other server
	 */
	public static String createProxyUrl(HostInfo hostInfo, String path) {
		// The path must not be null. "objects" and "/objects" both give "/{context}/objects".
		return createContextRoot() + (path.startsWith("/") ? path : "/" + path);
	}

	/**
	 * "ConfigurationManager" becomes "/ConfigurationManager". With no context path configured it
	 * is "", so the paths start at "/configuration" or "/{version}".
	 */
	private static String createContextRoot() {
		String contextPath = RestConfigHolder.getConfig().getRestEnv().getContextPath();
		if (contextPath == null || contextPath.isEmpty()) {
			return "";
		}
		return contextPath.startsWith("/") ? contextPath : "/" + contextPath;
	}
}
