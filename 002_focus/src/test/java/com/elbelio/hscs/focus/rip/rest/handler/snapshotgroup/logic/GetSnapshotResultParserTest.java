/*
 * Feeds raidcom get snapshot output into GetSnapshotResultParser and checks the group row, the
 * split P-VOL row and the split time conversion.
 */
package com.elbelio.hscs.focus.rip.rest.handler.snapshotgroup.logic;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.map.DateConverter;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliSnapShotGroup;

import java.util.List;

import org.junit.Test;

/**
 * Parsing of raidcom get snapshot: a group row (no P/S) and a split P-VOL row, whose split time is
 * hex seconds.
 */
public class GetSnapshotResultParserTest {

	@Test
	public void groupAndPairRows() throws Exception {
		GetSnapshotResultParser<CliSnapShotGroup> parser = new GetSnapshotResultParser<CliSnapShotGroup>(
				CliFieldMapping.createCliJavaMapping(CliSnapShotGroup.class));
		String[] lines = {"SnapShot_name P/S STAT Serial# LDEV# MU# P-LDEV# PID % MODE SPLT-TIME",
			"snapG - - 410001 - - - 5 - - -",
			"snapG P-VOL PSUS 410001 100 0 101 5 100 G 6b2a3c10",
			"short row"};
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		List<CliSnapShotGroup> rows = parser.getResources();

		// The trailing "short row" has too few fields and produces no model.
		assertEquals(2, rows.size());
		// A group row keeps "-" as its P/S value, with no conversion to empty.
		assertEquals("-", rows.get(0).getPrimaryOrSecondary());
		assertEquals("PSUS", rows.get(1).getStat());
		assertEquals("101", rows.get(1).getPairLdevNumber());
		// The split time is hex seconds since the epoch, so 0x6b2a3c10 seconds times 1000 gives
		// the expected milliseconds.
		assertEquals(0x6b2a3c10L * 1000, DateConverter.convertUnixTimeToDate(rows.get(1).getSplitTime()).getTime());
	}
}
