/*
 * Checks what the HTTP exceptions keep from what they wrap. The IOException stays reachable under
 * a RipException wrapper. An initialization failure reuses the very log message of its
 * RipException cause. A response analysis failure keeps the status code it was given.
 */
package com.elbelio.hscs.focus.rip.fw.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.IOException;

import org.junit.Test;

public class RipHttpExceptionTest {

	@Test
	public void communicationFailureStaysFindableThroughTheCauseChain() {
		IOException ioe = new IOException("connection refused");
		HttpCommunicationException e = new HttpCommunicationException(ioe);
		// Callers wrap it once more and test e.getCause().getCause() instanceof HttpCommunicationException.
		RipException wrapper = new RipException(RipMessage.get().COMMON_UNEXPECTED_ERROR(), e);
		// The wrapper's cause is e itself, which must be a RipHttpException; one more getCause()
		// reaches the IOException.
		assertTrue(wrapper.getCause() instanceof RipHttpException);
		assertSame(ioe, wrapper.getCause().getCause());
		// Built from a plain IOException, the exception still carries a log message.
		assertNotNull(e.getMsg());
	}

	@Test
	public void initializationFailureKeepsTheMessageOfItsRipCause() {
		LogMsg msg = RipMessage.get().REST_INVALID_FORMAT_IPADDRESS("ip", "no.such.host");
		HttpInitializationException e = new HttpInitializationException(new RipException(msg));
		// assertSame checks that the exception hands back the same LogMsg instance, not an equal
		// one.
		assertSame(msg, e.getMsg());
	}

	@Test
	public void unreadableResponseKeepsItsStatusCode() {
		// The status passed with the unreadable response must come back unchanged.
		HttpResponseAnalysisException e = new HttpResponseAnalysisException(new IOException(), 503);
		assertEquals(503, e.getStatusCode());
	}
}
