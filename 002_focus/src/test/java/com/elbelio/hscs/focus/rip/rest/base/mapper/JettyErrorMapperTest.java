/*
 * Starts a Jetty server whose only handler answers every request with sendError(404) and whose
 * context uses JettyErrorMapper as error handler. It then checks over HTTP that a DELETE receives
 * a JSON body naming the request path and a message ID.
 */
package com.elbelio.hscs.focus.rip.rest.base.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.junit.Test;

/**
 * JettyErrorMapper as a context's error handler (as WEB-INF/jetty-web.xml sets it): a container error is
 * answered as the REST API's JSON error, whatever the method.
 */
public class JettyErrorMapperTest {

    @Test
    public void answersAContainerErrorAsTheJsonError() throws Exception {
        // Port 0 lets the system pick a free port, read from the first connector after start.
        Server server = new Server(0);
        ContextHandler context = new ContextHandler("/");
        context.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request baseRequest, HttpServletRequest request,
                    HttpServletResponse response) throws IOException {
                response.sendError(404);
                // Marking the request handled stops Jetty from passing it on to other handlers.
                baseRequest.setHandled(true);
            }
        });
        context.setErrorHandler(new JettyErrorMapper());
        server.setHandler(context);
        server.start();
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/nosuch").openConnection();
            // DELETE shows that the JSON body is produced for a method other than GET.
            c.setRequestMethod("DELETE");
            assertEquals(404, c.getResponseCode());
            assertTrue(c.getContentType().startsWith("application/json"));
            // A 404 body is read from the error stream; the \A delimiter makes the scanner return
            // the whole stream as one token.
            try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, "UTF-8")) {
                String body = s.useDelimiter("\\A").next();
                // Passing the body as the assertion message shows the actual JSON on failure.
                assertTrue(body, body.startsWith("{\"errorSource\":\"/nosuch\""));
                assertTrue(body, body.contains("\"messageID\":\"KART00001-E\""));
            }
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop();
        }
    }
}
