/*
 * Makes RMI client sockets over TLS from a socket factory that is built on first use and cached in
 * a transient field, so a deserialized copy rebuilds it. The trust store is the keystore under cnf
 * in the working directory, else the one under cnf/default. When neither file exists, the JVM's
 * default SSL socket factory is used. Equality by class alone makes all instances interchangeable
 * for RMI.
 */
package com.elbelio.lanvivan.rmi.ssl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Client sockets over TLS for RMI, the counterpart of SanSSLServerSocketFactory. The server's
 * keystore, where it lies under the working directory (cnf, else cnf/default), is the trust store;
 * elsewhere the JVM's default trust store is used.
 */
public class SanSSLClientSocketFactory implements RMIClientSocketFactory, Serializable {

	private static final long serialVersionUID = 1L;

	private static final String DEFAULT_KEYSTOREFILE = "cnf" + File.separator + "default" + File.separator + "RsdRmiSSLkey_2010Security";
	private static final String CUSTOM_KEYSTOREFILE = "cnf" + File.separator + "RsdRmiSSLkey_2010Security";
	private static final char[] pass = "KEYSTORE_PASSWORD".toCharArray();

	private transient SSLSocketFactory factory;

	public Socket createSocket(String host, int port) throws IOException {
		return getFactory().createSocket(host, port);
	}

	/**
	 * Synchronized so that concurrent first calls build the factory once; if a build throws,
	 * factory stays null and the next call tries again.
	 */
	private synchronized SSLSocketFactory getFactory() throws IOException {
		if (factory == null) {
			// When both files exist, the keystore under cnf wins over the one under cnf/default.
			String keystorefile = new File(CUSTOM_KEYSTOREFILE).exists() ? CUSTOM_KEYSTOREFILE : DEFAULT_KEYSTOREFILE;
			if (!new File(keystorefile).exists()) {
				// The default factory comes from whatever SSLContext is currently set as the JVM
				// default.
				factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
			} else {
				try {
					KeyStore truststore = KeyStore.getInstance("JKS");
					InputStream instream = new FileInputStream(keystorefile);
					try {
						truststore.load(instream, pass);
					} finally {
						instream.close();
					}
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					tmf.init(truststore);
					SSLContext context = SSLContext.getInstance("TLS");
					// With null key managers the client presents no certificate; only the server's
					// certificate is checked against the loaded trust store.
					context.init(null, tmf.getTrustManagers(), null);
					factory = context.getSocketFactory();
				} catch (GeneralSecurityException e) {
					// Keystore and TLS setup failures are wrapped, so callers see only the
					// IOException that createSocket declares.
					throw new IOException(e);
				}
			}
		}
		return factory;
	}

	/**
	 * Consistent with equals: every instance of this class has the same hash.
	 */
	public int hashCode() {
		return getClass().hashCode();
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass();
	}

}
