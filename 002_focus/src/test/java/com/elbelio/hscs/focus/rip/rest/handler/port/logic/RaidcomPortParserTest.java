package com.elbelio.hscs.focus.rip.rest.handler.port.logic;

import static org.junit.Assert.assertEquals;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPort;

import java.util.List;

import org.junit.Test;

/**
 * The two forms of "raidcom get port -port P [-key opt]" that GET /ports/{portId} reads: a grid,
 * or (iSCSI options) "KEY : value" lines, chosen by the first line.
 */
public class RaidcomPortParserTest {

	/**
	 * Feeds the lines in order; the parser picks the form from the first line.
	 */
	private static List<CliPort> parse(String... lines) throws Exception {
		RaidcomPortParser<CliPort> parser = new RaidcomPortParser<CliPort>(CliFieldMapping.createCliJavaMapping(CliPort.class));
		for (int i = 0; i < lines.length; i++) {
			parser.handle(lines[i], i);
		}
		return parser.getResources();
	}

	@Test
	public void keyValueBlockAndGrid() throws Exception {
		// When the first line is "KEY : value", every line is a key and value of the same single
		// port.
		List<CliPort> opt = parse("PORT : CL1-B", "TCP_OPT : IPV6_D : SACK_E : DACK_E : INS_D : VTAG_D",
				"IPV4_ADDR : 192.168.0.202", "TCP_PORT : 3260");
		assertEquals(1, opt.size());
		assertEquals("CL1-B", opt.get(0).getPortId());
		// a value keeps the colons after the first one
		assertEquals("IPV6_D : SACK_E : DACK_E : INS_D : VTAG_D", opt.get(0).getTcpOption());
		assertEquals("192.168.0.202", opt.get(0).getIpv4Address());

		// The grid splits on blanks, yet the last column keeps its inner blanks: the nickname is
		// "db node 1".
		List<CliPort> logins = parse("PORT   LOGIN_WWN         Serial#  NICK_NAME",
				"CL1-A  210000e08b0256f8  410001   db node 1");
		assertEquals("210000e08b0256f8", logins.get(0).getLoginWwn());
		assertEquals("db node 1", logins.get(0).getWwnNickName());
	}
}
