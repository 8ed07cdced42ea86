/*
 * Checks that RaidcomHostGroupResultParser makes one result from the line that announces the host
 * group ID, and ignores any other output line.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hostgroup.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Reading the host group number that "raidcom add host_grp" picks.
 */
public class RaidcomHostGroupResultParserTest {

	@Test
	public void onlyTheAssignedNumberLineCounts() throws Exception {
		RaidcomHostGroupResultParser parser = new RaidcomHostGroupResultParser();
		parser.handle("raidcom: Host group ID 12(0xc) will be used for adding.", 0);
		parser.handle("raidcom: something else happened.", 1);

		assertEquals(1, parser.getResources().size());
		// 12 and 0xc are the same number; the result holds it as Integer 12.
		assertEquals(Integer.valueOf(12), parser.getResources().get(0).getHostGroupNumber());
	}
}
