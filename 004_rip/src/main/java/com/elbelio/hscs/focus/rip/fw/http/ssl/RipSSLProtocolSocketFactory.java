/*
 * Creates HTTPS sockets for commons-httpclient (HttpClient 3) that follow an SSLOption. On first
 * use it builds one socket factory and caches it: the JVM default when self-signed certificates
 * are not allowed, or else a TLS context whose trust manager accepts any chain. Every createSocket
 * variant passes its socket through verify. Unless the option ignores host names, verify turns on
 * HTTPS endpoint identification and runs the handshake at once.
 */
package com.elbelio.hscs.focus.rip.fw.http.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * HTTPS sockets that follow an SSLOption: a self-signed (untrusted) certificate is accepted only when
 * the option allows it, and the certificate's host name is checked unless the option says to ignore it.
 */
public class RipSSLProtocolSocketFactory implements SecureProtocolSocketFactory {

    private final SSLOption option;

    /**
     * Null until getFactory first runs; after that, all createSocket calls share this one factory.
     */
    private SSLSocketFactory factory = null;

    /**
     * Sockets with the default option: only trusted certificates, host name checked.
     */
    public RipSSLProtocolSocketFactory() {
        this(new SSLOption());
    }

    /**
     * The option must not be null, since getFactory and verify read it on every socket.
     */
    public RipSSLProtocolSocketFactory(SSLOption option) {
        this.option = option;
    }

    /**
     * Synchronized so that threads making their first sockets at the same time build only one
     * factory.
     */
    private synchronized SSLSocketFactory getFactory() throws IOException {
        if (factory == null) {
            if (!option.isAllowSelfSigned()) {
                factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            } else {
                try {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, new TrustManager[] {new X509TrustManager() {
                        public void checkClientTrusted(X509Certificate[] chain, String authType) {
                        }

                        public void checkServerTrusted(X509Certificate[] chain, String authType) {
                        }

                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    } }, null);
                    factory = context.getSocketFactory();
                } catch (GeneralSecurityException e) {
                    // Wrapped because the socket factory interface lets these methods throw only
                    // IOException; factory stays null, so the next call tries to build it again.
                    throw new IOException(e);
                }
            }
        }
        return factory;
    }

    private Socket verify(Socket socket, String host) throws IOException {
        if (!option.isIgnoreHostName()) {
            SSLSocket ssl = (SSLSocket) socket;
            // the handshake checks the certificate against the host name (the JDK's default
            // HostnameVerifier accepts none)
            SSLParameters parameters = ssl.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            // Handshaking here, rather than at the first read or write, makes a certificate whose
            // name does not match fail inside createSocket.
            ssl.startHandshake();
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
            throws IOException, UnknownHostException {
        return verify(getFactory().createSocket(host, port, localAddress, localPort), host);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
            HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
        // With no params, or a connection timeout of 0, connect waits without a time limit.
        int timeout = params == null ? 0 : params.getConnectionTimeout();
        // An unconnected socket is made first so that it can be bound to the local address and
        // then connected with the timeout.
        Socket socket = getFactory().createSocket();
        SocketAddress local = new InetSocketAddress(localAddress, localPort);
        socket.bind(local);
        socket.connect(new InetSocketAddress(host, port), timeout);
        return verify(socket, host);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return verify(getFactory().createSocket(host, port), host);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        // Layers TLS over a socket that is already connected; autoClose says whether closing the
        // new socket also closes that one.
        return verify(getFactory().createSocket(socket, host, port, autoClose), host);
    }
}
