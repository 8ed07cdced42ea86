/*
 * Exercises IpAddressUtil with literal inputs: building a URL host, IPv4 and IPv6 literal syntax,
 * refusal of special-purpose addresses, loopback detection and localhost detection with an
 * optional port. Each assertion pins one accepted or refused form.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IpAddressUtilTest {

	@Test
	public void urlHostBracketsOnlyIpv6Literals() throws RipException {
		// IPv6 literals are wrapped in square brackets so their colons are not read as a port
		// separator in a URL; IPv4 passes unchanged.
		assertEquals("[::1]", IpAddressUtil.buildUrlIpAdress("::1"));
		assertEquals("[2001:db8::1]", IpAddressUtil.buildUrlIpAdress("2001:db8::1"));
		assertEquals("192.0.2.1", IpAddressUtil.buildUrlIpAdress("192.0.2.1"));
	}

	@Test
	public void literalFormats() {
		assertTrue(IpAddressUtil.isIPv4LiteralAddress("192.168.0.255"));
		assertFalse(IpAddressUtil.isIPv4LiteralAddress("256.1.1.1"));
		assertFalse(IpAddressUtil.isIPv4LiteralAddress("1.2.3"));
		// A leading zero in an octet is refused even though the value is in range, as are an octet
		// above 255 and only three octets.
		assertFalse(IpAddressUtil.isIPv4LiteralAddress("01.2.3.4"));
		assertTrue(IpAddressUtil.isIPv6LiteralAddress("fe80::1"));
		assertTrue(IpAddressUtil.isIPv6LiteralAddress("::ffff:192.0.2.1"));
		assertFalse(IpAddressUtil.isIPv6LiteralAddress("1.2.3.4"));
		// Five hex digits in one group exceed a 16-bit group; "host:80" has a colon but no hex
		// groups.
		assertFalse(IpAddressUtil.isIPv6LiteralAddress("12345::1"));
		assertFalse(IpAddressUtil.isIPv6LiteralAddress("host:80"));
		assertFalse(IpAddressUtil.isValidIpv4ORIpv6LiteralAddress("example.com"));
	}

	@Test
	public void restrictedAddressesAreNotAllowed() {
		assertTrue(IpAddressUtil.isAllowedIpv4IpAddress("192.0.2.10"));
		// The unspecified, loopback, multicast and limited broadcast addresses are refused, while
		// an ordinary unicast address is allowed.
		assertFalse(IpAddressUtil.isAllowedIpv4IpAddress("0.0.0.0"));
		assertFalse(IpAddressUtil.isAllowedIpv4IpAddress("127.0.0.1"));
		assertFalse(IpAddressUtil.isAllowedIpv4IpAddress("224.0.0.1"));
		assertFalse(IpAddressUtil.isAllowedIpv4IpAddress("255.255.255.255"));
		assertTrue(IpAddressUtil.isAllowedIpv6IpAddress("2001:db8::1"));
		assertFalse(IpAddressUtil.isAllowedIpv6IpAddress("::"));
		assertFalse(IpAddressUtil.isAllowedIpv6IpAddress("::1"));
		assertFalse(IpAddressUtil.isAllowedIpv6IpAddress("ff02::1"));
	}

	@Test
	public void unsetOrLoopbackSettingMeansResolveItself() {
		// Null and empty are treated like a loopback setting and return true.
		assertTrue(IpAddressUtil.checkLoopbackAddress(null));
		assertTrue(IpAddressUtil.checkLoopbackAddress(""));
		assertTrue(IpAddressUtil.checkLoopbackAddress("127.0.0.1"));
		assertFalse(IpAddressUtil.checkLoopbackAddress("192.0.2.1"));
	}

	@Test
	public void localHostWithOrWithoutPort() {
		// Accepted with a trailing port and as a bracketed IPv6 literal with a port; null gives
		// false rather than an exception.
		assertTrue(IpAddressUtil.isLocalHost("localhost:23451"));
		assertTrue(IpAddressUtil.isLocalHost("[::1]:443"));
		assertTrue(IpAddressUtil.isLocalHost("127.0.0.1"));
		assertFalse(IpAddressUtil.isLocalHost("192.0.2.1"));
		assertFalse(IpAddressUtil.isLocalHost(null));
	}
}
