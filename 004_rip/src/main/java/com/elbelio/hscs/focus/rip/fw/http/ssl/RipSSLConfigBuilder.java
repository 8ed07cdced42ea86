package com.elbelio.hscs.focus.rip.fw.http.ssl;

import com.elbelio.hscs.focus.rip.fw.http.HttpInitializationException;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.ssl.TrustStrategy;

/**
 * Builds the SSL settings of a RipHttpClient (HttpClient 4) from an {@link SSLOption}: a context that
 * trusts self-signed certificates when the option allows them, else the default context, and a
 * host name verifier that checks nothing when the option ignores host names (else null: the
 * default verifier).
 */
public class RipSSLConfigBuilder {

	private final SSLContext sslContext;

	private final HostnameVerifier noCheckHostnameVerifier;

	/**
	 * @param option SSL option; null is taken as the default option (checks everything)
	 * @throws HttpInitializationException when the SSL context can't be built
	 */
	public RipSSLConfigBuilder(SSLOption option) throws HttpInitializationException {
		// A null option means the default: certificate and host name are both checked.
		SSLOption sslOption = option != null ? option : new SSLOption();
		try {
			if (sslOption.isAllowSelfSigned()) {
				this.sslContext = new SSLContextBuilder().loadTrustMaterial(null, new TrustStrategy() {
					@Override
					public boolean isTrusted(X509Certificate[] chain, String authType) {
						return true;
					}
				}).build();
			} else {
				// The JVM's default context, which is shared and not built here.
				this.sslContext = SSLContext.getDefault();
			}
		} catch (GeneralSecurityException e) {
			// Covers a failure both of the builder and of SSLContext.getDefault.
			throw new HttpInitializationException(e);
		}
		// null means the caller keeps HttpClient's default verifier.
		this.noCheckHostnameVerifier = sslOption.isIgnoreHostName() ? NoopHostnameVerifier.INSTANCE : null;
	}

	public SSLContext getSslContext() {
		return sslContext;
	}

	/**
	 * @return a verifier that accepts any host name, or null when host names are checked
	 */
	public HostnameVerifier getNoCheckHostnameVerifier() {
		return noCheckHostnameVerifier;
	}
}
