package com.elbelio.hscs.focus.rip.rest.base.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPool;

import org.junit.Test;

/**
 * Parsing of CLI output that describes one object as "KEY : VALUE" lines.
 */
public class CliLineResultParserTest {

	@Test
	public void keyValueLinesFillOneObject() throws Exception {
		// Lines without ':' and keys with no mapping are skipped. Keys and values are trimmed, so
		// "POLS :POLN" gives "POLN".
		CliLineResultParser<CliPool> parser = parse(
				"PID : 001",
				"header line without a separator",
				"UNKNOWN : x",
				"POOL_NAME : DP pool : db",
				"POLS :POLN");
		CliPool pool = parser.getResources();

		// Kept as text, so the leading zeros stay.
		assertEquals("001", pool.getPoolId());
		// Only the first ':' separates the key; the rest of the line is the value.
		assertEquals("DP pool : db", pool.getPoolName());
		assertEquals("POLN", pool.getPoolStatus());
	}

	@Test
	public void outputWithoutMappedKeyGivesNoObject() throws Exception {
		// With no mapped key the result is null, not an empty object.
		assertNull(parse("", "UNKNOWN : 1", "no separator").getResources());
	}

	private static CliLineResultParser<CliPool> parse(String... lines) throws Exception {
		CliLineResultParser<CliPool> parser = new CliLineResultParser<CliPool>(
				CliFieldMapping.createCliJavaMapping(CliPool.class));
		for (int i = 0; i < lines.length; i++) {
			// The second argument is the line's index in the output.
			parser.handle(lines[i], i);
		}
		return parser;
	}
}
