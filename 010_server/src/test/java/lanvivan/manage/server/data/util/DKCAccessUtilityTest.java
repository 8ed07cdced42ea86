/*
 * Checks how the managed environments are read from a copy of the example SVP home. The first test
 * covers which folders under wk count as environments and the values read for the example
 * environment. The second test covers the fallback: when GumIPaddress.properties is missing, the
 * GUM addresses come from the binary GumIPaddress.dat.
 */
package lanvivan.manage.server.data.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import lanvivan.manage.server.SvpHomeFixture;
import lanvivan.manage.server.data.ManagedDKCInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DKCAccessUtilityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsTheManagedEnvironments() throws Exception {
		SvpHomeFixture svp = new SvpHomeFixture(tmp.getRoot());
		// no dkc.properties: state 7; a 13-digit folder is no environment
		svp.file("wk/836000410002").mkdirs();
		svp.file("wk/8360004100003").mkdirs();

		Map<String, ManagedDKCInfo> map = DKCAccessUtility.getManagedDKCMap(svp.root.getPath());

		// Only the two 12-digit folders appear. The assertion also fixes their order, with ...0001
		// before ...0002.
		assertEquals("[836000410001, 836000410002]", map.keySet().toString());
		ManagedDKCInfo info = map.get("836000410001");
		assertEquals(0, info.getStatus());
		assertEquals("410001", info.getSerialNum());
		assertEquals("88-08-01-00/00", info.getVersionInfo().getMicroVer());
		assertEquals("DKC200", info.getVersionInfo().getSystemType());
		assertEquals("192.0.2.12", info.getGumIP2().getAddr());
		assertTrue(info.isEnable());
		assertEquals(7, map.get("836000410002").getStatus());
	}

	@Test
	public void readsGumAddressesFromTheDatFileWhenThereIsNoPropertiesFile() throws Exception {
		SvpHomeFixture svp = new SvpHomeFixture(tmp.getRoot());
		File cnf = svp.file("wk/836000410001/svp_send/cnf");
		// Removing the properties file makes the reader fall back to GumIPaddress.dat, which is
		// written just below.
		new File(cnf, "GumIPaddress.properties").delete();
		byte[] dat = new byte[40];
		dat[3] = 1; // GUM1 IPv4 192.0.2.21
		dat[4] = (byte) 192; dat[6] = 2; dat[7] = 21;
		dat[24] = 0x20; dat[25] = 0x01; dat[26] = 0x0d; dat[27] = (byte) 0xb8; dat[39] = 1; // GUM2 IPv6 2001:db8::1
		Files.write(new File(cnf, "GumIPaddress.dat").toPath(), dat);

		ManagedDKCInfo info = DKCAccessUtility.getManagedDKCMap(svp.root.getPath()).get("836000410001");

		// Kind 0 marks IPv4 and kind 1 marks IPv6. The IPv6 address is expected in full form, with
		// each zero group written as "0" and no "::".
		assertEquals(0, info.getGumIP1().getKind());
		assertEquals("192.0.2.21", info.getGumIP1().getAddr());
		assertEquals(1, info.getGumIP2().getKind());
		assertEquals("2001:db8:0:0:0:0:0:1", info.getGumIP2().getAddr());
	}
}
