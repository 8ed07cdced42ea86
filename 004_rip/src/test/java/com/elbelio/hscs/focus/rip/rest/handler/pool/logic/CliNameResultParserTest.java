package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPool;

import java.util.List;

import org.junit.Test;

/**
 * Parsing of "raidcom get pool -key opt", whose pool names may hold spaces.
 */
public class CliNameResultParserTest {

	@Test
	public void extraTokensBelongToThePoolName() throws Exception {
		CliNameResultParser<CliPool> parser = new CliNameResultParser<CliPool>(
				CliFieldMapping.createCliJavaMapping(CliPool.class));
		// The header has eight columns, but the first row has eleven tokens. The three extra
		// tokens belong to POOL_NAME.
		String[] lines = { "PID  POLS  U(%)  POOL_NAME  Seq#  Num  LDEV#  H(%)",
				"001  POLN  10  DP pool for db  410109  1  256  80",
				"002  POLF  99  simple  410109  2  300  80" };
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		List<CliPool> pools = parser.getResources();

		assertEquals(2, pools.size());
		assertEquals("001", pools.get(0).getPoolId());
		// The name's four tokens are joined back with single spaces. The columns after the name
		// still map to their own fields.
		assertEquals("DP pool for db", pools.get(0).getPoolName());
		assertEquals("POLN", pools.get(0).getPoolStatus());
		// A one-word name parses as in a plain grid.
		assertEquals("simple", pools.get(1).getPoolName());
		assertEquals("POLF", pools.get(1).getPoolStatus());
	}
}
