/*
 * Feeds fixed header-plus-row text to the generic grid parser and checks how columns land in
 * CliJournal and CliRemotePathGroup fields, including "-" and zero-padded values. It also checks
 * that the journal query model's journalInfo field is mapped to the query key of the same name.
 */
package com.elbelio.hscs.focus.rip.rest.handler.journal.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliJournal;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePathGroup;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;
import com.elbelio.hscs.focus.rip.rest.query.v1.JournalQueryModel;

import java.util.List;

import org.junit.Test;

/**
 * Grids of raidcfg -a qry -o jnl and -o rcu as the journal and remote path jobs read them, and the
 * journal list's query parameter.
 */
public class JournalAndRemotePathGridTest {

	private static <E extends com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.ICliModel> List<E> parse(Class<E> type,
			String... lines) throws Exception {
		CliGridResultParser<E> parser = new CliGridResultParser<E>(CliFieldMapping.createCliJavaMapping(type));
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		return parser.getResources();
	}

	@Test
	public void journalRow() throws Exception {
		// Each column lines up with its header word. "001" must become 1, CTG "-" becomes null,
		// D-SZ(BLK) 8388608 is read as a Long, and the last column, LDEV# 300, gives the first
		// LDEV id.
		CliJournal j = parse(CliJournal.class, "JID  MU CTG JNLS  AP U(%)  Q-Marker Q-CNT  D-SZ(BLK)  Seq#   Num LDEV#",
				"001  0  -  SMPL  0  0     -        0      8388608    410001 2 300").get(0);

		assertEquals(Integer.valueOf(1), j.getJournalId());
		assertNull(j.getConsistencyGroupId());
		assertEquals("SMPL", j.getJournalStatus());
		assertEquals(Long.valueOf(8388608), j.getBlockCapacity());
		assertEquals(Integer.valueOf(300), j.getFirstLdevId());
	}

	@Test
	public void remotePathRow() throws Exception {
		// The Serial# 410002 stays the String "410002". RTO(s) 20 is the remote I/O timeout in
		// seconds, and RPORT CL2-A is the remote port. The path status comes from STS (NML_01),
		// not from STS_CD (NML).
		CliRemotePathGroup p = parse(CliRemotePathGroup.class,
				"Serial#  ID  PID  MCU  RCU  MPth  NP  IM  FZD  RTO(s)  RTT(ms)  T    PT     STS_CD  PNO  MPORT  RPORT  STS     SSIDs",
				"410002   M8  0    -    -    2     2   MR  -    20      5        RCU  F      NML     0    CL1-A  CL2-A  NML_01  -").get(0);

		assertEquals("410002", p.getRemoteSerialNumber());
		assertEquals(Integer.valueOf(2), p.getNumOfPaths());
		assertEquals(Integer.valueOf(20), p.getTimeoutValueForRemoteIOInSeconds());
		assertEquals("CL2-A", p.getRemotePortId());
		assertEquals("NML_01", p.getPathStatus());
	}

	@Test
	public void journalInfoIsAQueryParameter() throws Exception {
		// getAnnotation returns null when the annotation is missing, so the test then fails with a
		// NullPointerException rather than an assertion error.
		assertEquals("journalInfo", JournalQueryModel.class.getDeclaredField("journalInfo")
				.getAnnotation(RestRequestMapKey.class).value());
	}
}
