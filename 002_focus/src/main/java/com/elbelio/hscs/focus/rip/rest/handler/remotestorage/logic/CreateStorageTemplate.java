/*
 * Holds the inputs of CreateStorageJob: the partner device ID, the SVP address and port used to
 * reach it, whether to pair both directions, and the originating query. Unset fields stay null,
 * zero or false.
 */
package com.elbelio.hscs.focus.rip.rest.handler.remotestorage.logic;

import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;

public class CreateStorageTemplate {

	private String deviceId;
	
	private String svpIp;
	
	private int svpPort;
	
	private boolean isMutualDiscovery;
	
	private RestQuery query;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSvpIp() {
		return svpIp;
	}

	public void setSvpIp(String svpIp) {
		this.svpIp = svpIp;
	}

	public int getSvpPort() {
		return svpPort;
	}

	public void setSvpPort(int svpPort) {
		this.svpPort = svpPort;
	}

	public boolean isMutualDiscovery() {
		return isMutualDiscovery;
	}

	public void setMutualDiscovery(boolean isMutualDiscovery) {
		this.isMutualDiscovery = isMutualDiscovery;
	}

	public RestQuery getQuery() {
		return query;
	}

	public void setQuery(RestQuery query) {
		this.query = query;
	}
}
