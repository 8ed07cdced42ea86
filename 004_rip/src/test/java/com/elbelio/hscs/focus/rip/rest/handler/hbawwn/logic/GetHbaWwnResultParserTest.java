/*
 * Feeds lines of command output, one at a time and each with its index, to GetHbaWwnResultParser
 * and checks the CliHbaWwn objects it builds. The parser is made with the field mapping of
 * CliHbaWwn and the serial number 410109, which every data line carries in its Serial# column. The
 * header line and an empty line give no object.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHbaWwn;

import java.util.List;

import org.junit.Test;

/**
 * Parsing of "raidcom get hba_wwn", whose host group names and nicknames may hold spaces; the
 * storage serial number anchors the columns.
 */
public class GetHbaWwnResultParserTest {

	private static List<CliHbaWwn> parse(String... lines) throws Exception {
		GetHbaWwnResultParser<CliHbaWwn> parser = new GetHbaWwnResultParser<CliHbaWwn>(
				CliFieldMapping.createCliJavaMapping(CliHbaWwn.class), 410109);
		for (int i = 0; i < lines.length; i++) {
			// The index starts at 0, with the header line.
			parser.handle(lines[i], i);
		}
		return parser.getResources();
	}

	@Test
	public void spacesInGroupNameAndNicknameKeepColumnsInPlace() throws Exception {
		// In the third line, my host group is the text between GID 1 and the WWN that comes before
		// the serial. web server 1 is everything after the serial.
		List<CliHbaWwn> wwns = parse("PORT  GID  GROUP_NAME  HWWN  Serial#  NICK_NAME",
				"CL1-A  0  1A-G00  210000e08b0256f8  410109  ORA_NODE0_CTL_0",
				"CL1-A  1  my host group  210000e08b039c15  410109  web server 1",
				"");

		// Two objects from four lines: the header and the empty line add none.
		assertEquals(2, wwns.size());
		CliHbaWwn first = wwns.get(0);
		assertEquals("CL1-A", first.getPortId());
		// The GID column is read as an Integer.
		assertEquals(Integer.valueOf(0), first.getHostGroupNumber());
		assertEquals("1A-G00", first.getHostGroupName());
		assertEquals("210000e08b0256f8", first.getHostWwn());
		assertEquals("ORA_NODE0_CTL_0", first.getWwnNickname());

		CliHbaWwn second = wwns.get(1);
		assertEquals(Integer.valueOf(1), second.getHostGroupNumber());
		assertEquals("my host group", second.getHostGroupName());
		assertEquals("210000e08b039c15", second.getHostWwn());
		assertEquals("web server 1", second.getWwnNickname());
	}

	@Test
	public void lineWithoutNicknameLeavesItUnset() throws Exception {
		List<CliHbaWwn> wwns = parse("PORT  GID  GROUP_NAME  HWWN  Serial#  NICK_NAME",
				"CL2-B  3  grp  50060e8010000001  410109");
		assertEquals(1, wwns.size());
		assertEquals("50060e8010000001", wwns.get(0).getHostWwn());
		// A missing nickname stays null, not an empty string.
		assertNull(wwns.get(0).getWwnNickname());
	}
}
