/*
 * Feeds pairdisplay output line by line into CopyResultParser, using a field mapping built from
 * the target model class. The first line is the header that sets the columns. The tests check
 * which rows become models, how many data rows are counted, and how a simplex row with fewer
 * tokens is mapped.
 */
package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;

import java.util.List;

import org.junit.Test;

/**
 * Parsing of pairdisplay -CLI -fe (local pairs) and -fe -fc (remote pairs), which the pair jobs
 * read for each state they wait for.
 */
public class CopyResultParserTest {

	private static <E extends com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel> CopyResultParser<E> parse(
			Class<E> type, String... lines) throws Exception {
		CopyResultParser<E> parser = new CopyResultParser<E>(CliFieldMapping.createCliJavaMapping(type));
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		return parser;
	}

	@Test
	public void localPairRowsAndAShortRowThatIsCountedButDropped() throws Exception {
		CopyResultParser<CliPair> parser = parse(CliPair.class,
				"Group PairVol L/R Port# TID LU-M Seq# LDEV# P/S Status % P-LDEV# M CTG CM",
				"CG p1 L - - - 410001 100 P-VOL COPY 40 101 - - N",
				"CG p1 R - - - 410001 101 S-VOL COPY 40 100 - - N",
				"CG p2 L - - - 410001 102 - SMPL -");
		List<CliPair> pairs = parser.getResources();

		assertEquals(2, pairs.size());
		// The short "p2" row, which has fewer fields than the header, is counted as data but
		// yields no model, so the count is 3 while only 2 models come back.
		assertEquals(3, parser.getTotalDataNum());
		assertEquals("P-VOL", pairs.get(0).getPrimaryOrSecondary());
		assertEquals("COPY", pairs.get(0).getStatus());
		assertEquals("101", pairs.get(0).getPairLdevNumber());
		assertEquals("S-VOL", pairs.get(1).getPrimaryOrSecondary());
	}

	@Test
	public void remoteSimplexRowShowsSmplOnceForPsAndStatus() throws Exception {
		List<CliRemotePair> pairs = parse(CliRemotePair.class,
				"Group PairVol L/R Port# TID LU Seq# LDEV# P/S Status Fence % P-LDEV# M CTG CM JID AP EM E-Seq# E-LDEV# R/W QM",
				"CG r1 L - - - 410001 500 P-VOL PAIR NEVER 100 600 - - N - - - - - W -",
				"CG r1 R - - - 410002 600 SMPL - - - - - - - - - - - - - -").getResources();

		assertEquals("PAIR", pairs.get(0).getStatus());
		assertEquals("NEVER", pairs.get(0).getFence());
		// A simplex row prints SMPL once where P/S and Status would stand, so P/S is empty and
		// Status is SMPL. The columns before it still map normally.
		assertEquals("", pairs.get(1).getPrimaryOrSecondary());
		assertEquals("SMPL", pairs.get(1).getStatus());
		assertEquals("410002", pairs.get(1).getSeqNumber());
	}
}
