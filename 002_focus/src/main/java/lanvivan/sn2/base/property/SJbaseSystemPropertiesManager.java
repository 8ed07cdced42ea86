package lanvivan.sn2.base.property;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the start-up settings files that the system properties SN_EnvFile and SN_EnvFileV name
 * into the system properties, so that later code reads them with System.getProperty.
 */
public class SJbaseSystemPropertiesManager {

	/**
	 * Copies each entry of the files into the system properties; a property that is already set
	 * keeps its value. A file that is unnamed or can't be read is skipped.
	 *
	 * @param mode the caller's start mode (every caller passes 0); both files are loaded in every mode
	 */
	public void initialize(int mode) {
		load(System.getProperty("SN_EnvFile"));
		// SN_EnvFile is read first, so where both files set a name, its value wins. A property set
		// before this call, for example with -D, wins over both files.
		load(System.getProperty("SN_EnvFileV"));
	}

	private void load(String path) {
		if (path == null) {
			return;
		}
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			props.load(in);
		} catch (IOException e) {
			return;
		}
		// Copying starts only after the whole file has loaded, so a read failure part-way through
		// applies none of its entries.
		for (String name : props.stringPropertyNames()) {
			if (System.getProperty(name) == null) {
				System.setProperty(name, props.getProperty(name));
			}
		}
	}
}
