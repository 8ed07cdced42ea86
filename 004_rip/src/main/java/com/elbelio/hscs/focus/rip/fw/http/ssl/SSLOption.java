package com.elbelio.hscs.focus.rip.fw.http.ssl;

/**
 * How an HTTPS client checks the server: whether a self-signed certificate is accepted and
 * whether the host name of the certificate is checked.
 */
public class SSLOption {

	/**
	 * Both false by default: only trusted certificates, with the host name checked.
	 */
	private boolean allowSelfSigned;
	private boolean ignoreHostName;

	public boolean isAllowSelfSigned() {
		return allowSelfSigned;
	}

	public void setAllowSelfSigned(boolean allowSelfSigned) {
		this.allowSelfSigned = allowSelfSigned;
	}

	public boolean isIgnoreHostName() {
		return ignoreHostName;
	}

	public void setIgnoreHostName(boolean ignoreHostName) {
		this.ignoreHostName = ignoreHostName;
	}
}
