package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

import java.util.List;

/**
 * A way that RAID Manager reaches a storage (a CommunicationModeEnum name, or its display name
 * in a response) with the proxies of the proxy mode.
 */
public class CommunicationMode extends ModelBase {

	/**
	 * Holds either form as text, such as PROXYMODE or proxyMode, so a comparison must use the form
	 * the caller put in.
	 */
	private String communicationMode;

	private List<Proxy> proxies;

	public String getCommunicationMode() {
		return communicationMode;
	}

	public void setCommunicationMode(String communicationMode) {
		this.communicationMode = communicationMode;
	}

	public List<Proxy> getProxies() {
		return proxies;
	}

	public void setProxies(List<Proxy> proxies) {
		this.proxies = proxies;
	}
}
