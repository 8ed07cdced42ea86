package lanvivan.sn2.stup.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.com.manager.SJstupGumConnectionManager;

/**
 * The settings file (cnf/InitialStartupSetting.properties under the working directory) points the tool at its GUMs.
 */
public class SJstupSettingUtilityTest {

	private final String userDir = System.getProperty("user.dir");

	@After
	public void tearDown() {
		// readSettings writes static fields, so they are reset to their defaults and user.dir is
		// restored.
		System.setProperty("user.dir", userDir);
		SJstupGumConnectionManager.gumIP = new String[] { "", "" };
		SJstupApplicationManager.setSVP = true;
		SJstupApplicationManager.setGUM = true;
	}

	@Test
	public void readsGumAddressesAndSwitches() throws Exception {
		// The temporary directory becomes the working directory through user.dir, so the file is
		// found under its cnf folder.
		File dir = Files.createTempDirectory("stup").toFile();
		new File(dir, "cnf").mkdir();
		FileOutputStream out = new FileOutputStream(new File(dir, "cnf/InitialStartupSetting.properties"));
		// The values are plain ASCII, written as ISO-8859-1 bytes.
		out.write("GUM1Address=localhost:1234\nGUM2Address=localhost:5678\nSettingSVP=OFF\nSettingGUM=maybe\n".getBytes("ISO-8859-1"));
		out.close();
		System.setProperty("user.dir", dir.getAbsolutePath());

		SJstupSettingUtility.readSettings();

		assertEquals("localhost:1234", SJstupGumConnectionManager.gumIP[0]);
		assertEquals("localhost:5678", SJstupGumConnectionManager.gumIP[1]);
		// "OFF" in upper case turns the switch off.
		assertFalse(SJstupApplicationManager.setSVP);
		// a value other than on/off leaves the switch as it was
		assertTrue(SJstupApplicationManager.setGUM);
	}
}
