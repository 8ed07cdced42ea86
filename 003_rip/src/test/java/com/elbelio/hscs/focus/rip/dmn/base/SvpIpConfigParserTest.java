/*
 * Checks SvpIpConfigParser by feeding it ipconfig output line by line and reading the IPv4 and
 * IPv6 addresses it keeps. The cases cover English and Japanese output and the "(Preferred)"
 * suffix that must be cut off. They also cover autoconfiguration and link-local addresses that
 * must be passed over, and output with no usable address, where both getters are expected to give
 * null.
 */
package com.elbelio.hscs.focus.rip.dmn.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * SvpUtil.resolveWindowsPublicLanIp takes the SVP's address from this parser's reading of ipconfig.
 */
public class SvpIpConfigParserTest {

	/**
	 * Hands each line to handle with a one-based line number, in the order given, and returns the
	 * parser so a test can query it after the last line.
	 */
	private static SvpIpConfigParser parse(String... lines) {
		SvpIpConfigParser parser = new SvpIpConfigParser();
		int n = 0;
		for (String line : lines) {
			parser.handle(line, ++n);
		}
		return parser;
	}

	@Test
	public void readsEnglishOutput() {
		SvpIpConfigParser parser = parse(
				"Windows IP Configuration",
				"",
				"Ethernet adapter Public LAN:",
				"",
				"   Connection-specific DNS Suffix  . :",
				"   Link-local IPv6 Address . . . . . : fe80::1c2d:3e4f:5a6b:7c8d%11",
				"   IPv6 Address. . . . . . . . . . . : 2001:db8::10(Preferred)",
				"   IPv4 Address. . . . . . . . . . . : 192.0.2.10(Preferred)",
				"   Subnet Mask . . . . . . . . . . . : 255.255.255.0",
				"   Default Gateway . . . . . . . . . : 192.0.2.1");
		// The suffix is expected to be stripped. The link-local IPv6 line above is passed over in
		// favour of the later IPv6 Address line.
		assertEquals("192.0.2.10", parser.getIpv4Address());
		assertEquals("2001:db8::10", parser.getIpv6Address());
	}

	@Test
	public void readsJapaneseOutput() {
		SvpIpConfigParser parser = parse(
				"イーサネット アダプター ローカル エリア接続:",
				"   リンクローカル IPv6 アドレス. . . . .: fe80::1%12",
				"   IPv4 アドレス . . . . . . . . . . . .: 198.51.100.7(優先)",
				"   サブネット マスク . . . . . . . . . .: 255.255.255.0");
		assertEquals("198.51.100.7", parser.getIpv4Address());
		// Only a link-local IPv6 address appears in this output, so no IPv6 address is expected.
		assertNull(parser.getIpv6Address());
	}

	@Test
	public void skipsAutoconfigurationAndKeepsTheFirstUsableAddress() {
		SvpIpConfigParser parser = parse(
				"   Autoconfiguration IPv4 Address. . : 169.254.10.20(Preferred)",
				"   IPv4 Address. . . . . . . . . . . : 203.0.113.5",
				"   IPv4 Address. . . . . . . . . . . : 203.0.113.6",
				"   Subnet Mask . . . . . . . . . . . : 255.255.255.0");
		// The autoconfiguration line comes first but is skipped. Of the two plain IPv4 lines the
		// first is kept, so a later line does not overwrite an address already found.
		assertEquals("203.0.113.5", parser.getIpv4Address());
	}

	@Test
	public void noAddressWhenOnlyLinkLocalOrNone() {
		SvpIpConfigParser parser = parse(
				"Ethernet adapter Internal LAN:",
				"   Media State . . . . . . . . . . . : Media disconnected",
				"   Link-local IPv6 Address . . . . . : fe80::2%4");
		assertNull(parser.getIpv4Address());
		assertNull(parser.getIpv6Address());
	}
}
