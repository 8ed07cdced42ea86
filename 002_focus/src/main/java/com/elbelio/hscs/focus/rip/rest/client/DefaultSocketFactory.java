/*
 * Each method gets the JVM's default SSL socket factory and hands the call to it. The only
 * exception is a connect with a nonzero timeout, which is done here.
 */
package com.elbelio.hscs.focus.rip.rest.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * The socket factory of the https requests that RestClient sends: the JVM's default SSL socket
 * factory (its trust store decides which servers are trusted), with the connect timeout of the
 * request.
 */
public class DefaultSocketFactory implements SecureProtocolSocketFactory {

	/**
	 * The default factory is fetched on every call, not kept in a field.
	 */
	private SSLSocketFactory getFactory() {
		return (SSLSocketFactory) SSLSocketFactory.getDefault();
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
			throws IOException, UnknownHostException {
		return getFactory().createSocket(host, port, localAddress, localPort);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		// Missing params or a timeout of 0 both take the path without a timeout.
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		// An unconnected socket is made so it can be bound to the local address and port before
		// connecting with the timeout. Socket.connect throws when the timeout runs out first.
		Socket socket = getFactory().createSocket();
		socket.bind(new InetSocketAddress(localAddress, localPort));
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return getFactory().createSocket(host, port);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {
		// This layers SSL over a socket that is already connected; with autoClose true, closing
		// the SSL socket also closes the one below it.
		return getFactory().createSocket(socket, host, port, autoClose);
	}
}
