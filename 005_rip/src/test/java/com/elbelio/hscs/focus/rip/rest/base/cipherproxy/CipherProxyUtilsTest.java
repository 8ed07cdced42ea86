/*
 * Checks CipherProxyUtils.isCipherProxyMode against storages that set only a cipher mode and a
 * cipher path, covering the one matching pair, a mismatch in each half and a null storage.
 */
package com.elbelio.hscs.focus.rip.rest.base.cipherproxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;

import org.junit.Test;

/**
 * Requests are forwarded only for a storage in cipher mode whose path is the proxy.
 */
public class CipherProxyUtilsTest {

	@Test
	public void onlyCipherWithTheProxyPathIsProxyMode() {
		assertTrue(CipherProxyUtils.isCipherProxyMode(storage("CIPHER", "PROXY")));
		assertFalse(CipherProxyUtils.isCipherProxyMode(storage("CIPHER", "RM")));
		assertFalse(CipherProxyUtils.isCipherProxyMode(storage("PLAIN", "PROXY")));
		// The test expects a null storage to give false rather than an exception.
		assertFalse(CipherProxyUtils.isCipherProxyMode(null));
	}

	/**
	 * Builds a storage with just the two cipher fields that the check reads.
	 */
	private static StorageEntity storage(String cipherMode, String cipherPath) {
		StorageEntity storage = new StorageEntity();
		storage.setCipherMode(cipherMode);
		storage.setCipherPath(cipherPath);
		return storage;
	}
}
