package com.elbelio.hscs.focus.rip.rest.model.v1;

import java.util.List;

/**
 * One SNMPv1/v2c community and the addresses permitted to send requests with it.
 */
public class Snmpv1v2cRequestAuthSetting {

	/**
	 * Community that requests must carry. Each community has its own list of permitted addresses.
	 */
	private String community;

	/** addresses permitted to send requests */
	private List<String> requestsPermitted;

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public List<String> getRequestsPermitted() {
		return requestsPermitted;
	}

	public void setRequestsPermitted(List<String> requestsPermitted) {
		this.requestsPermitted = requestsPermitted;
	}
}
