/*
 * Checks the static request counter of SearchRequestFlowController, which createInstance sets up
 * from the flow rate of a SearchEnv. Each test calls createInstance with its own rate before
 * counting.
 */
package com.elbelio.hscs.focus.rip.search.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;

import org.junit.Test;

public class SearchRequestFlowControllerTest {

	@Test
	public void requestsOverTheFlowRateAreRefusedUntilOneEnds() throws RestException {
		SearchEnv env = new SearchEnv();
		env.setRequestFlowRate(2);
		SearchRequestFlowController.createInstance(env);

		// At a rate of 2, the first two increments pass and the third throws a RestException with
		// status 503.
		SearchRequestFlowController.incrementProcessingCount();
		SearchRequestFlowController.incrementProcessingCount();
		try {
			SearchRequestFlowController.incrementProcessingCount();
			fail("a third request ran at a flow rate of 2");
		} catch (RestException e) {
			assertEquals(503, e.getStatusCode());
		}
		// The refused request was not counted: one ending frees a place.
		SearchRequestFlowController.decrementProcessingCount();
		SearchRequestFlowController.incrementProcessingCount();
	}

	@Test
	public void flowRateZeroMeansNoLimit() throws RestException {
		SearchEnv env = new SearchEnv();
		env.setRequestFlowRate(0);
		SearchRequestFlowController.createInstance(env);
		// With a rate of 0, a thousand increments pass even though none is ever decremented.
		for (int i = 0; i < 1000; i++) {
			SearchRequestFlowController.incrementProcessingCount();
		}
	}
}
