/*
 * JUnit tests that drive the client's Swing windows against one SvpStandIn process, started once
 * for the class with two storages. Before each test the static SanRmiClient state is reset and a
 * connection is made. The test then presses buttons with doClick and checks the response object,
 * the general parameter or the table model. Without a display every test is skipped.
 */
package com.elbelio.lanvivan.rmi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanObject;

import java.awt.GraphicsEnvironment;

import javax.swing.table.DefaultTableModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's windows against the SVP's RMI stand-in. They are Swing windows, so they need a
 * display (xvfb-run where there is none); without one these tests are skipped.
 */
public class SanClientWindowsTest {

	private static SvpStandIn standIn;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// The assumption fails before any process is started when headless, which is why
		// stopStandIn checks standIn for null.
		assumeFalse("no display", GraphicsEnvironment.isHeadless());
		// The tests reach the first storage as HM800H 412345 (Model 8360) and the second as HM700
		// 200001 (Model 7300).
		standIn = new SvpStandIn("8360:412345:88-03-01", "7300:200001:73-04-02");
	}

	@AfterClass
	public static void stopStandIn() {
		if (standIn != null) standIn.stop();
	}

	@Before
	public void connect() throws Exception {
		// SanRmiClient keeps static state between tests, so it is cleared before each connect.
		standIn.resetClient();
		assertTrue(SanRmiClient.connectMainServer());
	}

	@Test
	public void executesTheSelectedFunctionForTheChosenStorageAndShowsTheResponse() throws Exception {
		SanFunctionDialog dialog = new SanFunctionDialog(null, new String[] { "HM800H", "412345" });
		// The request field is replaced before the click, so the execute action sends this
		// function.
		dialog.request = dialog.newRequest("SANreadStorageManagementServer");
		dialog.functionExecuteButton.doClick();

		assertEquals(0, dialog.response.errorCode());
		SanObject server = dialog.response.getObj("StorageManagementServer");
		assertEquals(8360, server.getInt("Model"));
		assertEquals(412345, server.getInt("SerialNumber"));
		dialog.dispose();
	}

	@Test
	public void generalParameterCarriesTheStorageAccountAndLockThatAreSet() throws Exception {
		SanFunctionDialog supervisor = new SanFunctionDialog(null, null);
		SanData plain = supervisor.getGeneralParameter();
		// A dialog built with null storage omits StorageInfo and AccountInfo entirely.
		assertNull(plain.getMember("StorageInfo"));
		assertNull(plain.getMember("AccountInfo"));

		SanFunctionDialog storage = new SanFunctionDialog(null, new String[] { "HM700", "200001" });
		storage.setAccount(new String[] { "user", "secret", "" });
		storage.setLockId("7");
		SanData full = storage.getGeneralParameter();
		assertEquals(7300, full.getObj("StorageInfo").getInt("Model"));
		assertEquals(200001, full.getObj("StorageInfo").getInt("SerialNumber"));
		SanObject account = full.getObj("AccountInfo");
		assertEquals("user", account.getString("UserName"));
		// An empty third account entry leaves SsoOption unset, while the lock ID text "7" comes
		// back as the long 7.
		assertNull(account.getMember("SsoOption"));
		assertEquals(7L, account.getLong("ResourcelockId"));
		supervisor.dispose();
		storage.dispose();
	}

	@Test
	public void startingTheSelectedStorageServerShowsItRunning() throws Exception {
		SanServiceWindow window = new SanServiceWindow();
		window.updataSubServerInfo();
		window.refresh();
		DefaultTableModel table = window.storageserverTablePane.getTableModel();
		assertEquals(2, table.getRowCount());
		assertEquals("HM800H", table.getValueAt(0, 0));
		assertEquals("Stopped", table.getValueAt(0, 2));

		window.storageserverTablePane.getTable().setRowSelectionInterval(0, 0);
		// Only row 0 is selected, so only the first storage starts; row 1 must stay Stopped.
		window.startStorageserverButton.doClick();

		assertEquals("Running", table.getValueAt(0, 2));
		assertEquals("true", table.getValueAt(0, 3));
		assertEquals("Stopped", table.getValueAt(1, 2));
		assertFalse(window.supervisorStateField.getText().equals("Disconnecting"));
		window.dispose();
	}

}
