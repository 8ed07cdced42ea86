package com.elbelio.hscs.focus.rip.fw.http;

import org.apache.http.client.config.RequestConfig;

/**
 * Timeouts that {@link RipHttpClient} sets on each request it sends, in milliseconds.
 */
public class RipRequestConfig {

	/** Time to establish the connection. */
	private int connectTimeout;

	/** Longest wait for data once connected. */
	private int socketTimeout;

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setSocketTimeout(int socketTimeout) {
		this.socketTimeout = socketTimeout;
	}

	/**
	 * @return the request configuration with the timeouts set here
	 */
	public RequestConfig createRequestConfig() {
		// connectTimeout also bounds the wait for a pooled connection. Both values are 0 until
		// set, which HttpClient takes as no timeout.
		return RequestConfig.custom().setConnectTimeout(connectTimeout)
				.setConnectionRequestTimeout(connectTimeout).setSocketTimeout(socketTimeout).build();
	}
}
