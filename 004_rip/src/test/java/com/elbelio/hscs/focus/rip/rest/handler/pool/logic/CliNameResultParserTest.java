/*
 * Checks two pool list parsers on fixed text lines. One parser lets the pool name column absorb
 * extra words; the other must keep block counts beyond the int range. Each test feeds every line
 * with its index to handle, then reads getResources.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pool.logic;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPool;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;

import java.util.List;

import org.junit.Test;

/**
 * Parsing of the pool lists: "raidcom get pool -key opt", whose pool names may hold spaces, and raidcfg's
 * data reduction grid.
 */
public class CliNameResultParserTest {

	@Test
	public void extraTokensBelongToThePoolName() throws Exception {
		CliNameResultParser<CliPool> parser = new CliNameResultParser<CliPool>(
				CliFieldMapping.createCliJavaMapping(CliPool.class));
		// The header has eight columns. The first data row has eleven tokens, so the three extra
		// words join POOL_NAME. The second row has exactly eight.
		String[] lines = { "PID  POLS  U(%)  POOL_NAME  Seq#  Num  LDEV#  H(%)",
				"001  POLN  10  DP pool for db  410109  1  256  80",
				"002  POLF  99  simple  410109  2  300  80" };
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		List<CliPool> pools = parser.getResources();

		assertEquals(2, pools.size());
		// The id stays text, so the leading zeros of 001 are kept.
		assertEquals("001", pools.get(0).getPoolId());
		assertEquals("DP pool for db", pools.get(0).getPoolName());
		// The column before the widened name is still read in its own place.
		assertEquals("POLN", pools.get(0).getPoolStatus());
		assertEquals("simple", pools.get(1).getPoolName());
		assertEquals("POLF", pools.get(1).getPoolStatus());
	}

	@Test
	public void dataReductionBlockCountsPastTheIntegerRangeAreKept() throws Exception {
		CliGridResultParser<CliPool> parser = new CliGridResultParser<CliPool>(
				CliFieldMapping.createCliJavaMapping(CliPool.class));
		parser.handle("PID  SE_SAVING(BLK)  PL_SAVING(BLK)  PL_PRE_USED(BLK)  SES(%)  DDP(%)  CMP(%)  PLS(%)", 0);
		// 3000000000 is above Integer.MAX_VALUE (2147483647) and 4294967296 is 2^32. PL_SAVING
		// maps to dataReductionCapacity and PL_PRE_USED maps to dataReductionBeforeCapacity.
		parser.handle("001  0  3000000000  4294967296  0  10  20  30", 1);
		CliPool pool = parser.getResources().get(0);

		assertEquals(Long.valueOf(3000000000L), pool.getDataReductionCapacity());
		assertEquals(Long.valueOf(4294967296L), pool.getDataReductionBeforeCapacity());
	}
}
