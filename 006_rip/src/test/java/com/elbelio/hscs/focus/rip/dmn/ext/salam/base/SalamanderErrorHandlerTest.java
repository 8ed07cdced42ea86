/*
 * Checks how SalamanderErrorHandler turns failed HTTP responses and transport exceptions into
 * SalamanderInvocationException, and which of them become SalamanderRetryableInvocationException.
 * A 503 answer is retryable, and its wait time comes from the Retry-After header when that header
 * holds a usable number of seconds. Other error statuses are not retryable, even with an error
 * body. Among exceptions, only communication failures are retryable.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.salam.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderError;
import com.elbelio.hscs.focus.rip.fw.base.ModelBase;
import com.elbelio.hscs.focus.rip.fw.http.HttpCommunicationException;
import com.elbelio.hscs.focus.rip.fw.http.HttpResponseAnalysisException;
import com.elbelio.hscs.focus.rip.fw.http.json.JsonHttpResponse;

import java.io.IOException;

import org.junit.Test;

public class SalamanderErrorHandlerTest {

	private final SalamanderErrorHandler handler = new SalamanderErrorHandler();

	@Test
	public void busyAnswerIsRetryableAfterTheTimeSalamanderGives() {
		JsonHttpResponse<ModelBase, SalamanderError> response = response(503);
		// The value has spaces around it and still gives 7, so it is trimmed before it is parsed.
		response.addHeader("retry-after", " 7 ");
		SalamanderRetryableInvocationException e = (SalamanderRetryableInvocationException) thrown(response);
		assertEquals(Integer.valueOf(7), e.getRetryAfter());

		// Without a usable Retry-After the retry waits the default time.
		JsonHttpResponse<ModelBase, SalamanderError> noWait = response(503);
		// This value is not a number of seconds, so no wait is read from it.
		noWait.addHeader("Retry-After", "Wed, 21 Oct 2026 07:28:00 GMT");
		e = (SalamanderRetryableInvocationException) thrown(noWait);
		assertNull(e.getRetryAfter());
		// In that case the retry falls back to a default wait, which must be positive.
		assertTrue(e.getDefaultRetryAfter() > 0);
	}

	@Test
	public void otherErrorAnswersAreNotRetryable() {
		JsonHttpResponse<ModelBase, SalamanderError> response = response(400);
		SalamanderError error = new SalamanderError();
		// An error code in the body does not turn a 400 into a retryable answer.
		error.setErrorCode("KART30000-E");
		response.setErrorModeledBody(error);
		assertFalse(thrown(response) instanceof SalamanderRetryableInvocationException);
		assertFalse(thrown(response(500)) instanceof SalamanderRetryableInvocationException);
	}

	@Test
	public void onlyCommunicationFailuresMayBeRetried() {
		// A lost connection can be retried, but a body that could not be parsed, even with status
		// 200, is final.
		assertTrue(handler.translateException(new HttpCommunicationException(new IOException("reset")))
				instanceof SalamanderRetryableInvocationException);
		assertFalse(handler.translateException(new HttpResponseAnalysisException(new IOException("bad json"), 200))
				instanceof SalamanderRetryableInvocationException);
	}

	/**
	 * Returns the exception that throwException raises; fail throws AssertionError, so the final
	 * return is never reached.
	 */
	private SalamanderInvocationException thrown(JsonHttpResponse<ModelBase, SalamanderError> response) {
		try {
			handler.throwException(response, null);
		} catch (SalamanderInvocationException e) {
			return e;
		}
		fail("no exception for status " + response.getStatusCode());
		return null;
	}

	/**
	 * A response with only its status set: no headers and no body.
	 */
	private static JsonHttpResponse<ModelBase, SalamanderError> response(int status) {
		JsonHttpResponse<ModelBase, SalamanderError> response = new JsonHttpResponse<>();
		response.setStatusCode(status);
		return response;
	}
}
