package com.elbelio.hscs.focus.rip.dmn.ext.client.utils;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Helpers of the clients of other REST servers.
 */
public class ClientUtils {

	private ClientUtils() {
	}

	/**
	 * Reads the user and password out of a Basic authorization, as another REST server returns it
	 * ("Basic " followed by the Base64 of "userId:password"; the "Basic " may be left out).
	 *
	 * @param authorization the authorization
	 * @return the user ID (index 0) and the password (index 1)
	 * @throws RipException when the authorization is not of that form
	 */
	public static String[] getUserAuthorization(String authorization) throws RipException {
		// A missing header fails the same way as a malformed one.
		if (authorization == null) {
			throw invalid();
		}
		String credential = authorization.trim();
		// The prefix is matched ignoring case, so "basic " and "BASIC " are stripped too. Text
		// without the prefix is decoded whole.
		if (credential.regionMatches(true, 0, "Basic ", 0, 6)) {
			credential = credential.substring(6).trim();
		}
		String decoded;
		try {
			// The basic decoder rejects characters outside the Base64 alphabet, including inner
			// spaces, with IllegalArgumentException.
			decoded = new String(Base64.getDecoder().decode(credential), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw invalid();
		}
		// Splits at the first colon, so the password may contain colons: "user:pa:ss" gives
		// ["user", "pa:ss"]. ":pw" gives an empty user ID.
		int colon = decoded.indexOf(':');
		if (colon < 0) {
			throw invalid();
		}
		return new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
	}

	private static RipException invalid() {
		return new RestException(RipMessage.get().COMMON_UNEXPECTED_ERROR());
	}
}
