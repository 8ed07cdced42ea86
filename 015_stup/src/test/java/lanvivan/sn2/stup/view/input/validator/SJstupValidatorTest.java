package lanvivan.sn2.stup.view.input.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import lanvivan.sn2.stup.view.input.parts.SJstupInputNetworkInputPanel;

/**
 * The input rules that enable the apply button: addresses, prefix length, password, DNS servers.
 */
public class SJstupValidatorTest {

	/**
	 * Each validator reads its value from the map under the key "param", so this helper wraps one
	 * string the same way.
	 */
	private static boolean ok(SJstupValidator validator, String value) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("param", value);
		return validator.checkParam(params);
	}

	@Test
	public void ipv4Addresses() {
		SJstupIPV4AddressValidator required = new SJstupIPV4AddressValidator();
		assertTrue(ok(required, "192.168.0.255"));
		// Spaces around an address do not make it invalid.
		assertTrue(ok(required, " 10.0.0.1 "));
		assertFalse(ok(required, "10.0.0.256"));
		assertFalse(ok(required, "10.0.0"));
		assertFalse(ok(required, "10.0.0.1."));
		assertFalse(ok(required, "a.b.c.d"));
		assertFalse(ok(required, ""));
		assertEquals("Enter a value.", required.getMessage());
		// The default constructor rejects an empty value; with true, an empty value passes.
		assertTrue(ok(new SJstupIPV4AddressValidator(true), ""));
	}

	@Test
	public void ipv6AddressesAndPrefix() {
		SJstupIPV6AddressValidator required = new SJstupIPV6AddressValidator();
		assertTrue(ok(required, "2001:db8:0:0:0:0:0:1"));
		assertTrue(ok(required, "2001:DB8::1"));
		assertTrue(ok(required, "::"));
		// A second "::" fails, and so does a full form with nine or seven groups.
		assertFalse(ok(required, "2001:db8::1::2"));
		assertFalse(ok(required, "2001:db8:0:0:0:0:0:0:1"));
		assertFalse(ok(required, "2001:db8:0:0:0:0:1"));
		assertFalse(ok(required, "12345::1"));
		assertFalse(ok(required, "10.0.0.1"));
		assertTrue(ok(new SJstupIPV6AddressValidator(true), ""));

		SJstupSubnetPrefixValidator prefix = new SJstupSubnetPrefixValidator();
		// Prefix lengths run from 1 to 128; a leading slash fails.
		assertTrue(ok(prefix, "1"));
		assertTrue(ok(prefix, "128"));
		assertFalse(ok(prefix, "0"));
		assertFalse(ok(prefix, "129"));
		assertFalse(ok(prefix, "/64"));
		assertFalse(ok(prefix, ""));
	}

	@Test
	public void passwords() {
		SJstupPasswordValidator password = new SJstupPasswordValidator();
		// A password has 6 to 32 characters; a space or a non-ASCII letter fails at any length.
		assertTrue(ok(password, "abc#12"));
		assertTrue(ok(password, "12345678901234567890123456789012"));
		assertFalse(ok(password, "abc12"));
		assertFalse(ok(password, "123456789012345678901234567890123"));
		assertFalse(ok(password, "abc 123"));
		assertFalse(ok(password, "pässwort"));
		assertFalse(ok(password, ""));
	}

	@Test
	public void dnsServersAreOptionalButNotRepeated() {
		SJstupInputNetworkInputPanel ipv4 = new SJstupInputNetworkInputPanel(null, SJstupInputNetworkInputPanel.MODE_ID_IPV4);
		// An empty DNS field is valid.
		assertTrue(ipv4.getDNS()[0].hasValidInput());
		ipv4.getDNS()[0].setText("10.0.0.1");
		ipv4.getDNS()[1].setText("10.0.0.1");
		assertFalse(ipv4.getDNS()[1].hasValidInput());
		ipv4.getDNS()[1].setText("10.0.0.300");
		assertFalse(ipv4.getDNS()[1].hasValidInput());
		ipv4.getDNS()[1].setText("10.0.0.2");
		assertTrue(ipv4.getDNS()[1].hasValidInput());

		SJstupInputNetworkInputPanel ipv6 = new SJstupInputNetworkInputPanel(null, SJstupInputNetworkInputPanel.MODE_ID_IPV6);
		ipv6.getDNS()[0].setText("2001:db8::53");
		// Addresses that differ only in letter case count as the same server.
		ipv6.getDNS()[2].setText("2001:DB8::53");
		assertFalse(ipv6.getDNS()[2].hasValidInput());
		// Index 2 makes this validator compare the value with the panel's other DNS fields.
		SJstupIPV6DNSValidator validator = new SJstupIPV6DNSValidator(ipv6, 2);
		assertFalse(ok(validator, "2001:DB8::53"));
		assertEquals("This address is already entered for another DNS server.", validator.getMessage());
		// An empty value passes and clears the message to null.
		assertTrue(ok(validator, ""));
		assertNull(validator.getMessage());
	}
}
