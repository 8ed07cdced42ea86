/*
 * Checks how RipHttpClient handles an answer that has no body. A local server on a free port
 * answers every path with 204 and no body, and the client's DELETE must report that status with a
 * null body.
 */
package com.elbelio.hscs.focus.rip.fw.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class RipHttpClientTest {

	@Test
	public void anAnswerWithoutBodyGivesItsStatusAndNoBody() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			// A response length of -1 tells the JDK server to send no body at all.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		// Port 0 above lets the system pick a free port, which is read back from the bound
		// address.
		RipHttpClient client = new RipHttpClient("localhost", server.getAddress().getPort(), false);
		try {
			RipHttpResponse response = client.delete("/queue", new RipHttpRequest());
			assertEquals(204, response.getStatusCode());
			assertNull(response.getBody());
		} finally {
			// The finally block closes the client and stops the server even when an assertion
			// fails.
			client.close();
			server.stop(0);
		}
	}
}
