package com.elbelio.hscs.focus.rip.rest.handler.version.logic;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;

/**
 * Body of the version configuration resource: the REST API version that a server speaks.
 */
public class Version extends BodyRootModelBase {

	/** API version, for example "1.9.0". */
	private String apiVersion;

	/**
	 * Returned exactly as it was set; the version string is never parsed or checked here.
	 */
	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
}
