/*
 * Checks how ClientUtils.getUserAuthorization turns a Basic credential into a user name and a
 * password, and which inputs it rejects with RipException.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.client.utils;

import static org.junit.Assert.assertArrayEquals;

import com.elbelio.hscs.focus.rip.fw.base.RipException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class ClientUtilsTest {

	@Test
	public void basicAuthorizationGivesUserAndPassword() throws RipException {
		// The credential is encoded like a client header: UTF-8 bytes, then Base64.
		String credential = Base64.getEncoder().encodeToString("user1:pa:ss".getBytes(StandardCharsets.UTF_8));
		// The password may hold a colon: only the first one separates.
		assertArrayEquals(new String[] {"user1", "pa:ss"}, ClientUtils.getUserAuthorization("Basic " + credential));
		// The "Basic " prefix may be left out.
		assertArrayEquals(new String[] {"user1", "pa:ss"}, ClientUtils.getUserAuthorization(credential));
	}

	@Test(expected = RipException.class)
	public void credentialWithoutColonIsRejected() throws RipException {
		// The decoded text has no colon, so there is nothing to split into user name and password.
		ClientUtils.getUserAuthorization(
				"Basic " + Base64.getEncoder().encodeToString("user1".getBytes(StandardCharsets.UTF_8)));
	}

	@Test(expected = RipException.class)
	public void textThatIsNotBase64IsRejected() throws RipException {
		// '*' is not in the Base64 alphabet, and the test requires that decoding failure to reach
		// the caller as RipException.
		ClientUtils.getUserAuthorization("Basic ***");
	}
}
