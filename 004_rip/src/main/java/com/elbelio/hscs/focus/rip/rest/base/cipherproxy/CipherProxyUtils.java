package com.elbelio.hscs.focus.rip.rest.base.cipherproxy;

import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherMode;
import com.elbelio.hscs.focus.rip.dmn.enums.CipherPath;

/**
 * Tells whether the requests for a storage go through the cipher proxy: the communication with the
 * storage is encrypted (CIPHER) and goes through the REST server of the storage's SVP (PROXY).
 */
public final class CipherProxyUtils {

	private CipherProxyUtils() {
	}

	/**
	 * @param storage the storage of the request; null for a request without one
	 * @return true if the storage is in cipher mode with the proxy path
	 */
	public static boolean isCipherProxyMode(StorageEntity storage) {
		// The stored strings are compared exactly with the display names, so a null value or one
		// in another case is not proxy mode.
		return storage != null
				&& CipherMode.CIPHER.getDisplayName().equals(storage.getCipherMode())
				&& CipherPath.PROXY.getDisplayName().equals(storage.getCipherPath());
	}
}
