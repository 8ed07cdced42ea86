package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

import com.elbelio.hscs.focus.rip.fw.base.ModelBase;

/**
 * A proxy that RAID Manager reaches a storage through in proxy mode: its IP address and port.
 */
public class Proxy extends ModelBase {

	private String proxyIp;

	private Integer proxyPort;

	public String getProxyIp() {
		return proxyIp;
	}

	public void setProxyIp(String proxyIp) {
		this.proxyIp = proxyIp;
	}

	public Integer getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(Integer proxyPort) {
		this.proxyPort = proxyPort;
	}

	/**
	 * @param other another proxy
	 * @return true if both have the same IP address and the same port
	 */
	public boolean isSameProxy(Proxy other) {
		// A null other is never the same proxy, even when both fields here are null.
		if (other == null) {
			return false;
		}
		// Two null fields count as equal, but a null on one side only does not; for example, a
		// null port and 8080 differ.
		return (proxyIp == null ? other.proxyIp == null : proxyIp.equals(other.proxyIp))
				&& (proxyPort == null ? other.proxyPort == null : proxyPort.equals(other.proxyPort));
	}
}
