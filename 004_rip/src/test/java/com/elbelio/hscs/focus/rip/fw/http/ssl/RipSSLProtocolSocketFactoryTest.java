package com.elbelio.hscs.focus.rip.fw.http.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;

/**
 * The host name check of the HTTPS sockets, against the web app's key store (CN=localhost, 127.0.0.1).
 */
public class RipSSLProtocolSocketFactoryTest {

    @Test
    public void aCertificateIsTakenForItsOwnHostNameOnly() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The path is relative to the working directory of the test run.
        try (FileInputStream in = new FileInputStream("stubs/jetty/keystore.p12")) {
            // The same password opens the store and, below, its key.
            keyStore.load(in, "restapi".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "restapi".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source make the JDK use its defaults; the server
        // needs only its own key.
        context.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("0.0.0.0", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.start();
        SSLOption option = new SSLOption();
        option.setAllowSelfSigned(true);
        RipSSLProtocolSocketFactory factory = new RipSSLProtocolSocketFactory(option);
        int port = server.getAddress().getPort();
        try {
            // The handshake for localhost must succeed, and the socket reports the server's port.
            try (Socket socket = factory.createSocket("localhost", port)) {
                assertEquals(port, socket.getPort());
            }
            try (Socket socket = factory.createSocket("127.0.0.2", port)) {
                // fail() throws AssertionError, which the IOException catch does not take, so a
                // wrongly accepted connection still fails the test.
                fail();
            } catch (IOException e) {
                // the certificate does not name 127.0.0.2
            }
        } finally {
            // Stops the server at once, even when an assertion fails.
            server.stop(0);
        }
    }
}
