package com.elbelio.hscs.focus.rip.rest.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatusCodeAnalyserTest {

	@Test
	public void mapsStorageErrorCodes() {
		// Unknown codes and null fall back to 500.
		assertEquals(400, StatusCodeAnalyser.getHttpStatusCode("EX_INVARG"));
		assertEquals(404, StatusCodeAnalyser.getHttpStatusCode("EX_ENOOBJ"));
		assertEquals(403, StatusCodeAnalyser.getHttpStatusCode("EX_EACCES"));
		assertEquals(500, StatusCodeAnalyser.getHttpStatusCode("EX_SOMETHING_NEW"));
		assertEquals(500, StatusCodeAnalyser.getHttpStatusCode(null));
	}

	/** In a collection a missing object is an empty list; other codes keep their status. */
	@Test
	public void collectionTurnsMissingObjectIntoEmptyResult() {
		// Here EX_ENOOBJ becomes 200; the other codes keep their ordinary status.
		assertEquals(200, StatusCodeAnalyser.getHttpStatusCodeForCollection("EX_ENOOBJ"));
		assertEquals(400, StatusCodeAnalyser.getHttpStatusCodeForCollection("EX_INVARG"));
		assertEquals(500, StatusCodeAnalyser.getHttpStatusCodeForCollection(null));
	}

	/** While a request is checked, a missing object that it names is the client's error. */
	@Test
	public void preparationTurnsMissingObjectIntoBadRequest() {
		// With the flag set, EX_ENOOBJ becomes 400; EX_EWSTOT still gives 503.
		assertEquals(400, StatusCodeAnalyser.getHttpStatusCode("EX_ENOOBJ", true));
		assertEquals(404, StatusCodeAnalyser.getHttpStatusCode("EX_ENOOBJ", false));
		assertEquals(503, StatusCodeAnalyser.getHttpStatusCode("EX_EWSTOT", true));
	}

	@Test
	public void unknownRmiMessageGivesServerError() {
		// An unmapped message ID and null both give 500.
		assertEquals(500, StatusCodeAnalyser.getHttpStatusCodeForRmi("KART00000-E"));
		assertEquals(500, StatusCodeAnalyser.getHttpStatusCodeForRmi(null));
	}
}
