package com.elbelio.lanvivan.rmi.client;

import com.elbelio.lanvivan.util.SanProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test fixture: the SVP's RMI stand-in (stubs.svp.SvpRmiServer) in its own JVM, run in a
 * temporary directory that holds the SSL key and settings from the classpath, as the built
 * classes directory does. The test JVM trusts the same key.
 */
public class SvpStandIn {

	final File dir;
	final File settings;
	public final int publicPort;
	private final Process process;
	private final SSLContext previousContext;

	public SvpStandIn(String... storages) throws Exception {
		// The child JVM runs in this directory, so its relative cnf and def paths resolve to the
		// copied files.
		dir = Files.createTempDirectory("svp").toFile();
		copy("cnf/default/RsdRmiSSLkey_2010Security");
		copy("def/MappSsl.properties");
		publicPort = freePort();
		settings = new File(dir, "cnf/setting.properties");
		Properties p = new Properties();
		p.setProperty(SanRmiClient.KEY_RMIREGISTRY_HOST, "localhost");
		p.setProperty(SanRmiClient.KEY_RMIREGISTRY_PUBLICPORT, String.valueOf(publicPort));
		FileOutputStream out = new FileOutputStream(settings);
		p.store(out, null);
		out.close();

		List<String> command = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "stubs.svp.SvpRmiServer", settings.getPath()));
		// Each storage argument has the form "model:serial:..."; the tests read the first two
		// fields back as Model and SerialNumber.
		command.addAll(Arrays.asList(storages));
		process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		// Output before the ready line is echoed to stderr. A null line means the process ended
		// before it was ready.
		while ((line = reader.readLine()) != null && !line.startsWith("SVP RMI stand-in ready")) {
			System.err.println(line);
		}
		if (line == null) throw new IOException("the stand-in did not start");

		// SanSSLClientSocketFactory finds no key under this JVM's working directory, so it uses the
		// default context: let that trust the stand-in's key while the stand-in runs.
		KeyStore truststore = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(new File(dir, "cnf/default/RsdRmiSSLkey_2010Security"));
		// A null password loads the keystore without checking its integrity.
		truststore.load(in, null);
		in.close();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);
		// Kept so that stop can put the JVM-wide default back for later tests.
		previousContext = SSLContext.getDefault();
		SSLContext.setDefault(context);
	}

	/**
	 * Points SanRmiClient at the stand-in, not connected, logging to the console.
	 */
	void resetClient() throws IOException {
		// Every test calls this, so client statics set by an earlier test never leak into the next
		// one.
		resetClient(new SanProperties(settings));
	}

	static void resetClient(SanProperties properties) {
		SanRmiClient.properties = properties;
		SanRmiClient.logger = Logger.getLogger(SanRmiClient.PROCESS_NAME);
		// Clearing all connection state leaves the client as if it had never connected.
		SanRmiClient.registry = null;
		SanRmiClient.remote = null;
		SanRmiClient.host = null;
		SanRmiClient.port = null;
		SanRmiClient.generalParameter = null;
	}

	public void stop() {
		// destroy does not wait for the child process to exit.
		process.destroy();
		SSLContext.setDefault(previousContext);
	}

	static int freePort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	private void copy(String resource) throws IOException {
		File target = new File(dir, resource);
		// Creates cnf/default and def under the temporary directory before copying.
		target.getParentFile().mkdirs();
		InputStream in = SvpStandIn.class.getClassLoader().getResourceAsStream(resource);
		Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
	}

}
