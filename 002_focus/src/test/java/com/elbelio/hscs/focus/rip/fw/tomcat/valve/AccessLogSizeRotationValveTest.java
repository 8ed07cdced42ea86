/*
 * Starts an embedded Tomcat with the valve in the Host pipeline and a servlet that answers every
 * request with 204, sends 100 requests, stops the server and then checks the access log files in a
 * temporary folder. The limit caps each file's size and the count bounds how many files exist.
 */
package com.elbelio.hscs.focus.rip.fw.tomcat.valve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The valve under the Host of an embedded Tomcat, as server.xml sets it: the access log rotates by size
 * and keeps count files.
 */
public class AccessLogSizeRotationValveTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rotatesTheAccessLogBySize() throws Exception {
        File base = tmp.getRoot();
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(base.getPath());
        // Port 0 lets the system choose a free port, read back from the connector after start.
        tomcat.setPort(0);
        AccessLogSizeRotationValve valve = new AccessLogSizeRotationValve();
        valve.setDirectory(base.getPath());
        valve.setPrefix("access");
        valve.setSuffix(".log");
        // Date-based rotation is off so only the size limit rotates the file; unbuffered writes
        // put each line on disk at once, so file sizes are current when checked.
        valve.setRotatable(false);
        valve.setBuffered(false);
        valve.setPattern("common");
        // Limit and count are given as strings; with a count of 3 the live file plus .1 and .2 are
        // kept.
        valve.setLimit("2000");
        valve.setCount("3");
        tomcat.getHost().getPipeline().addValve(valve);
        Context ctx = tomcat.addContext("", base.getPath());
        Tomcat.addServlet(ctx, "ok", new HttpServlet() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) {
                resp.setStatus(204);
            }
        });
        ctx.addServletMappingDecoded("/*", "ok");
        tomcat.start();
        try {
            int port = tomcat.getConnector().getLocalPort();
            for (int i = 0; i < 100; i++) {
                HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/r" + i).openConnection();
                // Opening the input stream sends the request; closing it frees the connection.
                try (InputStream in = c.getInputStream()) {
                    assertEquals(204, c.getResponseCode());
                }
            }
        } finally {
            // Stopping in finally frees the port even if a request fails; the files are checked
            // only after the server has stopped.
            tomcat.stop();
            tomcat.destroy();
        }
        File live = new File(base, "access.log");
        // The live file is allowed up to 100 bytes beyond the limit.
        assertTrue(live.length() <= 2000 + 100);
        // Each rotated file is over 2000 bytes, so a file rotates only after passing the limit; no
        // .3 file means nothing is kept beyond the count.
        assertTrue(new File(base, "access.log.1").length() > 2000);
        assertTrue(new File(base, "access.log.2").length() > 2000);
        assertFalse(new File(base, "access.log.3").exists());
    }
}
