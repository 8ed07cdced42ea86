/*
 * Checks that Assert is a throwable that a catch of Exception does not intercept, that check
 * throws only on false and carries the given message, and that fail throws with the given cause.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class AssertTest {

	@Test
	public void failedCheckIsAnErrorThatCatchExceptionDoesNotSwallow() {
		Assert.check(true, "not thrown");
		try {
			try {
				Assert.check(false, "Cli is closed.");
			} catch (Exception e) {
				fail("a failed check must not be caught as an Exception");
			}
			fail("a failed check must throw");
		} catch (Assert a) {
			assertEquals("Cli is closed.", a.getMessage());
		}
	}

	@Test
	public void failKeepsItsCauseAndThrowsByItself() {
		IOException cause = new IOException("encoding");
		try {
			Assert.fail(cause);
			fail("fail must throw, not only return");
		} catch (Assert a) {
			assertSame(cause, a.getCause());
		}
	}
}
