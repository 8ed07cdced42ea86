package com.elbelio.hscs.focus.rip.rest.handler.ldev.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliLdev;

import java.util.List;

import org.junit.Test;

/**
 * Parsing of "raidcom get ldev" (KEY : VALUE blocks).
 */
public class RaidcomLdevParserTest {

	@Test
	public void eachSerialLineOrBlankLineStartsANewLdev() throws Exception {
		RaidcomLdevParser parser = new RaidcomLdevParser(CliFieldMapping.createCliJavaMapping(CliLdev.class));
		String[] lines = { "Serial#  :  410109", "LDEV : 10", "VIR_LDEV : 10", "VOL_ATTR : CVS : HDP", "CMP_MODE : COMPRESS",
				"Serial#  :  410109", "LDEV : 11", "CMP_MODE : DISABLED", "", "Serial#  :  410109",
				"LDEV : 12" };
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		List<CliLdev> ldevs = parser.getResources();

		assertEquals(3, ldevs.size());
		assertEquals("10", ldevs.get(0).getLdevId());
		assertEquals("10", ldevs.get(0).getVirtualLdevId());
		assertEquals("COMPRESS", ldevs.get(0).getDataReductionMode());
		// The attributes are the words between the colons.
		assertArrayEquals(new String[] { "CVS", "HDP" }, ldevs.get(0).getAttributes());
		assertEquals("11", ldevs.get(1).getLdevId());
		assertEquals("DISABLED", ldevs.get(1).getDataReductionMode());
		// The last block has no blank line after it and is still returned.
		assertEquals("12", ldevs.get(2).getLdevId());
		// Reading the result again does not add the last block twice.
		assertEquals(3, parser.getResources().size());
	}

	@Test
	public void aUsedBlockCountPastTheIntegerRangeIsKept() throws Exception {
		RaidcomLdevParser parser = new RaidcomLdevParser(CliFieldMapping.createCliJavaMapping(CliLdev.class));
		parser.handle("Serial#  :  410109", 0);
		parser.handle("LDEV : 10", 1);
		parser.handle("Used_Block(BLK) : 4294967296", 2);

		assertEquals(Long.valueOf(4294967296L), parser.getResources().get(0).getUsedBlock());
	}
}
