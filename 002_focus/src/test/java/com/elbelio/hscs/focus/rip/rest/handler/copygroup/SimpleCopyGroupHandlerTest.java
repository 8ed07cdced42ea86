package com.elbelio.hscs.focus.rip.rest.handler.copygroup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The partner's copy group resource takes the POST that CreateRemotePairJob sends for a new copy
 * group (it answered 405, and the remote pair rolled back).
 */
public class SimpleCopyGroupHandlerTest {

	@Test
	public void collectionTakesPost() {
		// The handler is built with null, and the second argument is null too, so these method
		// checks must not need either.
		SimpleCopyGroupHandler handler = new SimpleCopyGroupHandler(null);

		// POST must be allowed here; a 405 on it made CreateRemotePairJob roll back the remote
		// pair.
		assertTrue(handler.isAllowReadBodyMethod("POST", null));
		assertTrue(handler.isAllowReadBodyMethod("GET", null));
		// DELETE stays refused, so the check does not allow every method.
		assertFalse(handler.isAllowReadBodyMethod("DELETE", null));
	}
}
