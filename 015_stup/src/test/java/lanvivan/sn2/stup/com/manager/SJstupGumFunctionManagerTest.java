package lanvivan.sn2.stup.com.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import lanvivan.sn2.stup.com.SJstupException;
import lanvivan.sn2.stup.com.data.SJstupInputData;
import stubs.gum.GumServer;

/**
 * The GUM settings (maintenance password, network of both CTLs) applied through SJstupGumFunctionManager
 * and SJstupGumConnectionManager to the GUM stand-in on localhost.
 */
public class SJstupGumFunctionManagerTest {

	private GumServer gum;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the stub server pick a free port.
		gum = new GumServer(0);
		gum.start();
		// Only GUM1 is configured; the empty second entry is skipped by gumRequest.
		SJstupGumConnectionManager.gumIP = new String[] { "localhost:" + gum.getPort(), "" };
		// The stored password is static, so each test starts from the initial-password hash.
		SJstupGumConnectionManager.setEncryptedPass(null);
	}

	@After
	public void tearDown() {
		gum.stop();
		// Restores the static state so later tests see no configured GUM and the initial password.
		SJstupGumConnectionManager.gumIP = new String[] { "", "" };
		SJstupGumConnectionManager.setEncryptedPass(null);
	}

	private static SJstupInputData input() {
		SJstupInputData data = new SJstupInputData();
		data.setPassword("Secret#123");
		data.setRePassword("Secret#123");
		data.setEnableIPV4(true);
		data.setCtlIPV4(new String[] { "10.0.0.11", "10.0.0.12" });
		data.setSvpIPV4("10.0.0.15");
		data.setSubNetIPV4("255.255.255.0");
		data.setGwIPV4("10.0.0.1");
		data.setDnsIPV4(new String[] { "10.0.0.2", "", "" });
		return data;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> conf(int ctl, String key) throws Exception {
		return (Map<String, Object>)gum.getCtls().get(ctl).get(key);
	}

	@Test
	public void appliesPasswordAndNetworkToTheGum() throws Exception {
		SJstupInputData data = input();
		SJstupGumFunctionManager.chgPassword(data);
		assertTrue(SJstupGumFunctionManager.isIPV4DisableAvailable());
		SJstupGumFunctionManager.setGUMIPAddress(data);

		// After chgPassword, the GUM holds the new hash and later logins send the same hash.
		assertEquals(SJstupGumConnectionManager.encryptPassword("Secret#123"), gum.getPassword());
		assertEquals(gum.getPassword(), SJstupGumConnectionManager.createPassword());
		for (int ctl = 0; ctl < 2; ctl++) {
			Map<String, Object> ipv4 = conf(ctl, "ipv4conf");
			assertEquals(data.getCtlIPV4()[ctl], ipv4.get("address"));
			assertEquals("255.255.255.0", ipv4.get("subnetMask"));
			assertEquals("10.0.0.1", ipv4.get("defaultGateway"));
			List<?> dns = (List<?>)ipv4.get("dnsServers");
			assertEquals("10.0.0.2", ((Map<?, ?>)dns.get(0)).get("address"));
			// Empty DNS fields are written as 0.0.0.0.
			assertEquals("0.0.0.0", ((Map<?, ?>)dns.get(1)).get("address"));
			assertEquals("0", conf(ctl, "ipv6conf").get("enable"));
		}
		// Applying the settings releases the lock and reboots the GUM exactly once.
		assertFalse(gum.isLocked());
		assertEquals(1, gum.getRebootCount());
	}

	@Test
	public void disabledIpv4IsSwitchedOffAndIpv6IsWrittenWithDefaults() throws Exception {
		SJstupInputData data = new SJstupInputData();
		data.setEnableIPV6(true);
		data.setCtlIPV6(new String[] { "2001:db8::11", "2001:db8::12" });
		data.setSubNetIPV6("64");
		data.setGwIPV6("");
		data.setDnsIPV6(new String[] { "2001:db8::53", "", "" });
		SJstupGumConnectionManager.lock(true);
		SJstupGumFunctionManager.isIPV4DisableAvailable();
		SJstupGumFunctionManager.setGUMIPAddress(data);

		// Disabled IPv4 is written as enable "0" with address 0.0.0.0. The empty IPv6 gateway and
		// DNS slots become "::".
		assertEquals("0", conf(0, "ipv4conf").get("enable"));
		assertEquals("0.0.0.0", conf(0, "ipv4conf").get("address"));
		Map<String, Object> ipv6 = conf(1, "ipv6conf");
		assertEquals("1", ipv6.get("enable"));
		assertEquals("2001:db8::12", ipv6.get("address"));
		assertEquals("::", ipv6.get("defaultGateway"));
		assertEquals("::", ((Map<?, ?>)((List<?>)ipv6.get("dnsServers")).get(2)).get("address"));
	}

	@Test
	public void wrongCurrentPasswordFailsAndReleasesTheLock() throws Exception {
		// The stored hash differs from the GUM's, so the login fails.
		SJstupGumConnectionManager.setEncryptedPass(SJstupGumConnectionManager.encryptPassword("not-the-gum's"));
		try {
			SJstupGumFunctionManager.chgPassword(input());
			fail();
		} catch (SJstupException e) {
			// chgPassword reports 21645-005009, not the 21645-005010 raised by the connection
			// manager.
			assertEquals("21645-005009", e.getCode());
		}
		// The lock is released and the stored password is left unchanged after the failure.
		assertFalse(gum.isLocked());
		assertEquals(SJstupGumConnectionManager.encryptPassword("not-the-gum's"), SJstupGumConnectionManager.createPassword());
	}

	@Test
	public void requestsGoToTheSecondGumOnlyWhenTheFirstCannotBeReached() throws Exception {
		// Binding and closing the socket gives a port with nothing listening. Connections to it
		// are refused with an IOException, which makes gumRequest move on to GUM2.
		ServerSocket closed = new ServerSocket(0);
		int deadPort = closed.getLocalPort();
		closed.close();
		SJstupGumConnectionManager.gumIP = new String[] { "localhost:" + deadPort, "localhost:" + gum.getPort() };
		// This lock is taken on GUM2, after GUM1 cannot be reached.
		SJstupGumConnectionManager.lock(true);
		assertTrue(gum.isLocked());
		try {
			// the second GUM answers with an error: no retry elsewhere
			SJstupGumConnectionManager.lock(true);
			fail();
		} catch (SJstupException e) {
			assertEquals("21645-005010", e.getCode());
		}
		// With only the unreachable GUM left, no GUM answers and the code is 21645-005008.
		SJstupGumConnectionManager.gumIP = new String[] { "localhost:" + deadPort, "" };
		try {
			SJstupGumConnectionManager.lock(false);
			fail();
		} catch (SJstupException e) {
			assertEquals("21645-005008", e.getCode());
		}
	}
}
