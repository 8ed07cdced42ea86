package com.elbelio.lanvivan.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as hexadecimal text.
 */
public class SanMsgDigest {

	private SanMsgDigest() {}

	/**
	 * Returns the SHA-256 digest of the bytes, as lower-case hexadecimal.
	 */
	public static String encode(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
				// Each byte becomes two digits, so the 32-byte digest gives 64 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
