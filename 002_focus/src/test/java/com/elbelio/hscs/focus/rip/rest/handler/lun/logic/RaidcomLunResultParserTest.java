package com.elbelio.hscs.focus.rip.rest.handler.lun.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The LUN that "raidcom add lun" picks when POST /luns gives none: CreateLunJob reads the first
 * output line.
 */
public class RaidcomLunResultParserTest {

	@Test
	public void theFirstLineGivesTheLun() throws Exception {
		RaidcomLunResultParser parser = new RaidcomLunResultParser();
		// The LUN is the decimal number before the hex form in parentheses: 12(0xc) gives 12.
		parser.handle("raidcfg : LUN 12(0xc) will be used for adding.", 0);
		parser.handle("raidcom: something else.", 1);

		assertEquals(2, parser.getResources().size());
		assertEquals(Integer.valueOf(12), parser.getResources().get(0).getLunNumber());
		// A line without a LUN still yields a resource, but its LUN number is null.
		assertNull(parser.getResources().get(1).getLunNumber());
	}
}
