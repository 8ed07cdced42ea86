/*
 * JUnit tests for SanRmiClient's static connection state against one SvpStandIn process holding a
 * single storage, over RMI with SSL on localhost. The client's static fields are reset before each
 * test. Tests then connect, invoke a request built from the general parameter, and check status,
 * host and port. Others check that each general parameter is a separate copy, that failed connects
 * leave the fields null, and that an undeclared member is refused.
 */
package com.elbelio.lanvivan.rmi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.rmi.SanRemote;
import com.elbelio.lanvivan.rmi.SanResponse;
import com.elbelio.lanvivan.util.SanProperties;

import java.io.File;
import java.io.FileWriter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SanRmiClient against the SVP's RMI stand-in over real RMI and SSL on localhost.
 */
public class SanRmiClientTest {

	private static SvpStandIn standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		standIn = new SvpStandIn("8360:412345:88-03-01");
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.stop();
	}

	@Before
	public void resetClient() throws Exception {
		standIn.resetClient();
	}

	@Test
	public void connectsOverSslAndReadsTheStorageManagementServers() throws Exception {
		assertTrue(SanRmiClient.connectMainServer());
		assertEquals("Connecting", SanRmiClient.readMainServerStatus());
		assertEquals("localhost", SanRmiClient.getHost());
		// getPort yields text, so publicPort is turned into a string to compare.
		assertEquals(String.valueOf(standIn.publicPort), SanRmiClient.getPort());

		SanRemote remote = SanRmiClient.getRemote();
		SanData generalParameter = SanRmiClient.getGeneralParameter();
		SanResponse response = remote.invoke(generalParameter,
				remote.newRequest(generalParameter, "SANreadAllStorageManagementServers"));
		assertEquals(0, response.errorCode());
		SanList servers = response.getList("StorageManagementServers");
		assertEquals(1, servers.size());
		assertEquals(8360, servers.get(0).getInt("Model"));
		assertEquals(412345, servers.get(0).getInt("SerialNumber"));
	}

	@Test
	public void generalParameterIsACopyThatCarriesTheClientName() throws Exception {
		assertTrue(SanRmiClient.connectMainServer());
		SanData first = SanRmiClient.getGeneralParameter();
		assertEquals(SanRmiClient.PROCESS_NAME, first.getObj("ClientInfo").getString("HostName"));
		// Adding StorageInfo to this copy must not show up in the next call's result, which proves
		// each call returns a fresh copy.
		first.newObj("StorageInfo").putInt("SerialNumber", 1);
		assertNull(SanRmiClient.getGeneralParameter().getMember("StorageInfo"));
	}

	@Test
	public void aPortWhereNothingListensOrNoNumberLeavesTheClientDisconnected() throws Exception {
		// Two cases: a port just freed, where nothing listens, and a value that is not a number;
		// both must fail the same way.
		for (String port : new String[] { String.valueOf(SvpStandIn.freePort()), "none" }) {
			File settings = File.createTempFile("setting", ".properties");
			FileWriter writer = new FileWriter(settings);
			writer.write(SanRmiClient.KEY_RMIREGISTRY_HOST + "=localhost\n"
					+ SanRmiClient.KEY_RMIREGISTRY_PUBLICPORT + "=" + port + "\n");
			writer.close();
			// The temporary settings replace the client's properties for this case only; the next
			// @Before reset restores the SvpStandIn settings.
			SvpStandIn.resetClient(new SanProperties(settings));

			assertFalse(SanRmiClient.connectMainServer());
			assertNull(SanRmiClient.getRemote());
			assertNull(SanRmiClient.getHost());
			assertEquals("Disconnecting", SanRmiClient.readMainServerStatus());
		}
	}

	@Test(expected = SanDataException.class)
	public void aMemberTheServerDoesNotDeclareIsRefused() throws Exception {
		assertTrue(SanRmiClient.connectMainServer());
		// ClientInfo does not declare UserName, so putString throws SanDataException.
		SanRmiClient.getGeneralParameter().getObj("ClientInfo").putString("UserName", "x");
	}

}
