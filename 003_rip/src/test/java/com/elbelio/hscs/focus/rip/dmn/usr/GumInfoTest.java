/*
 * Checks GumInfo equality and how a Salamander state is applied. Two GumInfo with the same
 * controller name and address are equal, with equal hash codes, even when only one has a state
 * applied. Applying a new SalamanderState replaces all three flags, and a flag left unset reads as
 * false.
 */
package com.elbelio.hscs.focus.rip.dmn.usr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.ext.salam.model.SalamanderState;

import org.junit.Test;

/**
 * GumManagerThread tells a change of the master GUM by equals, and GumManager picks the GUM by the
 * state read from Salamander.
 */
public class GumInfoTest {

	@Test
	public void sameControllerAndAddressIsTheSameGumWhateverItsState() {
		GumInfo a = new GumInfo("CTL1", "192.0.2.11", 0, 1);
		GumInfo b = new GumInfo("CTL1", "192.0.2.11", 0, 1);
		SalamanderState state = new SalamanderState();
		state.setIsMaster(Boolean.TRUE);
		b.updateSalamanderState(state);
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		// Changing the controller name together with the GUM number, or the address alone, each
		// makes the GumInfo unequal.
		assertNotEquals(a, new GumInfo("CTL2", "192.0.2.11", 0, 2));
		assertNotEquals(a, new GumInfo("CTL1", "192.0.2.12", 0, 1));
		assertFalse(a.equals(null));
	}

	@Test
	public void stateLeftOutCountsAsFalse() {
		GumInfo gum = new GumInfo("CTL1", "192.0.2.11", 0, 1);
		SalamanderState state = new SalamanderState();
		state.setIsMaster(Boolean.TRUE);
		state.setCanAccessMaster(Boolean.TRUE);
		state.setIsReady(Boolean.TRUE);
		gum.updateSalamanderState(state);
		assertTrue(gum.isMasterGum() && gum.canAccessMasterGum() && gum.isSalamanderReady());

		SalamanderState partial = new SalamanderState();
		partial.setIsReady(Boolean.TRUE);
		// The partial state sets only isReady. The earlier true master and access flags are not
		// kept, so an update replaces the flags rather than merging them.
		gum.updateSalamanderState(partial);
		assertFalse(gum.isMasterGum());
		assertFalse(gum.canAccessMasterGum());
		assertTrue(gum.isSalamanderReady());
	}
}
