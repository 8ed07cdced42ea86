package com.elbelio.hscs.focus.rip.dmn.ext.client.base;

import com.elbelio.hscs.focus.rip.fw.http.ssl.SSLOption;

/**
 * The server that a client sends its requests to: address, port and the SSL option of the
 * connection.
 */
public class HostInfo {

	/** The port used when none is given: the REST server's HTTPS port. */
	public static final int DEFAULT_PORT = 443;

	/**
	 * Stored as given; the constructor does not check it for null or form.
	 */
	private final String ipAddress;

	private final int port;

	private final SSLOption sslOption;

	/**
	 * @param ipAddress address of the server
	 * @param port port of the server; null for {@link #DEFAULT_PORT}
	 * @param sslOption SSL option of the connection
	 */
	public HostInfo(String ipAddress, Integer port, SSLOption sslOption) {
		this.ipAddress = ipAddress;
		// A null port becomes 443. A given port is kept as it is, with no range check.
		this.port = (port == null) ? DEFAULT_PORT : port.intValue();
		this.sslOption = sslOption;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public int getPort() {
		return port;
	}

	public SSLOption getSslOption() {
		return sslOption;
	}
}
