/*
 * Checks GumInfoLineParser, which turns lines of four whitespace-separated fields into GumInfo
 * entries keyed by controller name. The fields are controller name, node id, GUM number and
 * address. Any line of another shape is dropped.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.hscs.focus.rip.dmn.usr.GumInfo;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

/**
 * GumManager's set of GUMs comes from these lines; GumManagerThread looks the old master up by
 * controller name.
 */
public class GumConnectionInfoLogicTest {

	@Test
	public void readsOneGumPerLineByControllerName() {
		GumConnectionInfoLogic.GumInfoLineParser parser = new GumConnectionInfoLogic.GumInfoLineParser();
		parser.handle("CTL1 0 1 192.0.2.11", 1);
		parser.handle("  CTL2\t0  2 192.0.2.12 ", 2);
		parser.handle("CTL11 4 2 2001:db8::21", 3);
		Map<String, GumInfo> all = parser.getAllGumInfo();
		// The keys are expected in the order the lines came in. Leading, trailing, tab and
		// repeated blanks between fields are tolerated.
		assertEquals(new ArrayList<String>(all.keySet()), java.util.Arrays.asList("CTL1", "CTL2", "CTL11"));
		GumInfo gum = all.get("CTL11");
		assertEquals("2001:db8::21", gum.getGumIp());
		assertEquals(4, gum.getNodeId());
		assertEquals(2, gum.getGumNumber());
	}

	@Test
	public void skipsLinesOfAnyOtherForm() {
		GumConnectionInfoLogic.GumInfoLineParser parser = new GumConnectionInfoLogic.GumInfoLineParser();
		// A header, a blank line, three fields, a non-numeric node id and five fields are each
		// expected to be dropped without an exception, leaving the map empty.
		parser.handle("CTL NODE GUM IP", 1);
		parser.handle("", 2);
		parser.handle("CTL1 0 1", 3);
		parser.handle("CTL1 x 1 192.0.2.11", 4);
		parser.handle("CTL1 0 1 192.0.2.11 extra", 5);
		assertTrue(parser.getAllGumInfo().isEmpty());
	}
}
