/*
 * Runs a sender once against a local HTTPS server and checks what arrives: two queued JSON records
 * must reach the message-queue path as a single POST whose body is each record followed by CRLF,
 * and the queue must be empty afterwards. The log forward manager is initialised first against a
 * fresh temporary data path.
 */
package com.elbelio.hscs.focus.rip.ext.logForward;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Scanner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.Test;

public class LogSenderTest {

	@Test
	public void theQueuedRecordsArePostedOverHttpsToTheWebAppsKeyStore() throws Exception {
		System.setProperty("SN_DataPath", Files.createTempDirectory("logforward").toString());
		LogForwardManager.getInstance().init(0, 1);
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/jetty/keystore.p12")) {
			keyStore.load(in, "restapi".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, "restapi".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		// Port 0 lets the system pick a free port; the sender is then given the port actually
		// bound.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		StringBuilder received = new StringBuilder();
		server.createContext("/ConfigurationManager/base-services/message-queue", exchange -> {
			// The \A delimiter makes the whole body one token; an empty body has no token, so
			// nothing is added after the method.
			try (Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A")) {
				received.append(exchange.getRequestMethod()).append(' ').append(body.hasNext() ? body.next() : "");
			}
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try {
			LogQueue queue = new LogQueue();
			queue.enqueue("{\"serial\":\"410001\"}");
			queue.enqueue("{\"serial\":\"410002\"}");
			new LogSender(queue, server.getAddress().getPort()).run();
			// Every request appends to the same builder, so a second request, or records split
			// over two posts, would fail this comparison.
			assertEquals("POST {\"serial\":\"410001\"}\r\n{\"serial\":\"410002\"}\r\n", received.toString());
			assertEquals(0, queue.size());
		} finally {
			server.stop(0);
		}
	}
}
