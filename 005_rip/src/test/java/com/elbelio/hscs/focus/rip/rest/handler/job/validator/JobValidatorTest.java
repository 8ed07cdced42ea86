package com.elbelio.hscs.focus.rip.rest.handler.job.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import org.junit.Test;

/**
 * The created-time bounds of a job query: the "YYYY-MM-DDThh:mm:ssZ" form and a half-open range
 * whose start comes before its end.
 */
public class JobValidatorTest {

	@Test
	public void boundsInTheRightFormAndOrderPass() throws Exception {
		// Either bound, or both, may be left out. Each bound that is given is checked for its
		// form.
		JobValidator.validateCreatedTimes(null, null);
		JobValidator.validateCreatedTimes("2024-01-01T00:00:00Z", null);
		JobValidator.validateCreatedTimes(null, "2024-01-01T00:00:00Z");
		// Bounds one second apart are the smallest range that passes, because the end must come
		// strictly after the start.
		JobValidator.validateCreatedTimes("2024-01-01T00:00:00Z", "2024-01-01T00:00:01Z");
	}

	@Test
	public void badFormsAndEmptyRangesAreRejected() throws Exception {
		// an offset instead of Z, and a date alone
		assertRejected("2024-01-01T09:00:00+09:00", null);
		assertRejected(null, "2024-01-01");
		// equal bounds give an empty half-open range, and reversed bounds too
		assertRejected("2024-01-01T00:00:00Z", "2024-01-01T00:00:00Z");
		assertRejected("2024-01-02T00:00:00Z", "2024-01-01T00:00:00Z");
	}

	private static void assertRejected(String start, String end) throws Exception {
		try {
			JobValidator.validateCreatedTimes(start, end);
			// The AssertionError from fail is not a RestException, so the catch below does not
			// swallow it.
			fail("accepted " + start + " - " + end);
		} catch (RestException e) {
			// Any other exception propagates and fails the test.
			assertEquals(400, e.getStatusCode());
		}
	}
}
