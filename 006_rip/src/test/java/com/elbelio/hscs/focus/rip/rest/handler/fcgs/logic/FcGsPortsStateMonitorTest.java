package com.elbelio.hscs.focus.rip.rest.handler.fcgs.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The rules of the FC GS port state: one information type at a time, readable once gathered.
 */
public class FcGsPortsStateMonitorTest {

	/**
	 * A singleton shared by every test, so state left by one test is seen by the next.
	 */
	private final FcGsPortsStateMonitor monitor = FcGsPortsStateMonitor.getInstance();

	@After
	public void reset() {
		// Puts switch back to its initial state after each test.
		monitor.putInitialState("switch");
	}

	@Test
	public void gatherHoldsThePortsForItsTypeUntilRead() {
		assertTrue(monitor.checkOthersStatus("hba"));
		assertFalse(monitor.isStateGetAvailable("switch"));

		monitor.putGatheringState("switch");
		// While switch is gathering, no other type may start; the gathering type itself still
		// passes the check.
		assertFalse(monitor.checkOthersStatus("hba"));
		assertTrue(monitor.checkOthersStatus("switch"));
		assertFalse(monitor.isStateGetAvailable("switch"));
		assertEquals(FcGsPortsStateMonitor.State.INITIAL, monitor.getState("hba"));

		monitor.putGatheredState("switch");
		// Readable only once gathered, and only for the type that gathered.
		assertTrue(monitor.isStateGetAvailable("switch"));
		assertFalse(monitor.isStateGetAvailable("hba"));

		// Reading another type's initial state leaves the gather in place.
		monitor.putInitialState("hba");
		assertEquals(FcGsPortsStateMonitor.State.GATHERED, monitor.getState("switch"));

		monitor.putInitialState("switch");
		assertTrue(monitor.checkOthersStatus("hba"));
		assertEquals(FcGsPortsStateMonitor.State.INITIAL, monitor.getState("switch"));
	}
}
