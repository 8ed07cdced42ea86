package lanvivan.sn2.com.utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SVP's environment settings, read by key: a system property of the same name wins; else the
 * value of the settings file startup.properties, looked for in the SVP's common base directory
 * (the system property SVP_HOME, else the working directory) and then on the class path.
 */
public class SJcEnvUty {

	/** Name of the settings file */
	private static final String ENV_FILE = "startup.properties";

	private static Properties properties;

	private SJcEnvUty() {
	}

	/**
	 * @param key key of the setting
	 * @return the value, or null when it is not set
	 */
	public static String getProperty(String key) {
		// A system property overrides the file for that key on every call, even after the file is
		// loaded.
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		return load().getProperty(key);
	}

	/**
	 * @param key key of the setting
	 * @param defaultValue value when it is not set
	 * @return the value, or the default when it is not set
	 */
	public static String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return value != null ? value : defaultValue;
	}

	/**
	 * @return the SVP's common base directory, ending with a separator
	 */
	public static String getCmnBasePath() {
		// With SVP_HOME "/opt/svp", this gives "/opt/svp/"; without it, the absolute working
		// directory.
		String path = new File(System.getProperty("SVP_HOME", ".")).getAbsolutePath();
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/**
	 * Synchronized, so the file is read at most once, and the result is cached for the life of the
	 * class. A file created or changed later is not seen.
	 */
	private static synchronized Properties load() {
		if (properties != null) {
			return properties;
		}
		Properties props = new Properties();
		File file = new File(getCmnBasePath(), ENV_FILE);
		// A file in the base directory wins over the class path. A null resource is allowed here:
		// try-with-resources skips closing it.
		try (InputStream in = file.isFile() ? new java.io.FileInputStream(file)
				: SJcEnvUty.class.getClassLoader().getResourceAsStream(ENV_FILE)) {
			// With neither source found, an empty set is cached and every key falls back to system
			// properties or defaults.
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			// An unreadable file leaves every setting unset, so the callers use their defaults.
			props.clear();
		}
		properties = props;
		return properties;
	}
}
