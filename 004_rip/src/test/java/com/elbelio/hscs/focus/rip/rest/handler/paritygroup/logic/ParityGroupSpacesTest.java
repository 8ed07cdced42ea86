/*
 * Parses a two-row parity group grid, one LDEV space and one free space, with the generic grid
 * parser. It checks that a "-" in the LDEV# column yields a null LDEV id while the status column
 * is still read.
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;

import java.util.List;

import org.junit.Test;

/**
 * The spaces of a parity group ("raidcom get parity_grp -parity_grp_id"): an LDEV's space and the
 * free space, which has no LDEV.
 */
public class ParityGroupSpacesTest {

	@Test
	public void freeSpaceHasNoLdev() throws Exception {
		CliGridResultParser<CliParityGroup> parser = new CliGridResultParser<CliParityGroup>(
				CliFieldMapping.createCliJavaMapping(CliParityGroup.class));
		// Both rows belong to group 1-1. The LBA columns are hexadecimal text, and the FRE row has
		// "-" where an LDEV number would be.
		String[] lines = { "T GROUP   P_NO  LDEV#  STS  LOC_LBA         SIZE_LBA        Serial#",
				"R 1-1  0  5  NML  0x000000000000  0x000001400000  410001",
				"R 1-1  1  -  FRE  0x000001400000  0x0001BE000000  410001" };
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		List<CliParityGroup> spaces = parser.getResources();

		assertEquals(Integer.valueOf(5), spaces.get(0).getLdevId());
		// The "-" of the FRE row maps to null, not to 0.
		assertNull(spaces.get(1).getLdevId());
		assertEquals("FRE", spaces.get(1).getStatus());
	}
}
