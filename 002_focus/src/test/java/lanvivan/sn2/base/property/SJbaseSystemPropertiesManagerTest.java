/*
 * Checks that initialize(0) loads the file named by SN_EnvFile into the system properties without
 * overwriting properties that are already set. The SN_EnvFileV file does not exist.
 */
package lanvivan.sn2.base.property;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class SJbaseSystemPropertiesManagerTest {

	@After
	public void clear() {
		// Clears every property the test sets, so the loaded SerialNumber does not leak into other
		// tests.
		System.clearProperty("SN_EnvFile");
		System.clearProperty("SN_EnvFileV");
		System.clearProperty("SerialNumber");
		System.clearProperty("SJbaseTestKeep");
	}

	@Test
	public void initializeLoadsTheStartupFilesWithoutOverridingSetProperties() throws Exception {
		File file = File.createTempFile("Startup", ".properties");
		file.deleteOnExit();
		Properties props = new Properties();
		props.setProperty("SerialNumber", "410001");
		props.setProperty("SJbaseTestKeep", "fromFile");
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, null);
		}
		System.setProperty("SN_EnvFile", file.getAbsolutePath());
		// Points SN_EnvFileV at a file that does not exist. Initialization must still load
		// SN_EnvFile.
		System.setProperty("SN_EnvFileV", new File(file.getParentFile(), "missing-StartupV.properties").getPath());
		System.setProperty("SJbaseTestKeep", "set");

		new SJbaseSystemPropertiesManager().initialize(0);

		// LogForwardManager names its log file from SerialNumber after this call.
		assertEquals("410001", System.getProperty("SerialNumber"));
		// SJbaseTestKeep was set before initialize, so the file's value "fromFile" does not
		// replace it.
		assertEquals("set", System.getProperty("SJbaseTestKeep"));
	}
}
