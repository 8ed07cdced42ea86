package lanvivan.sn2.stup.com;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import lanvivan.sn2.sdl.com.util.SJsdlLogUty;

/**
 * Keeps lazily loaded static word tables. Each table is filled on first use and cached until the
 * JVM ends.
 */
public class SJstupWordDictionary { // Base class for word dictionary

	private static final String CLASSNAME = "SJstupWordDictionary";

	/** wordinfo default path */
	private static final String WORDINFO_PATH = "wordinfo/stup/"; //$NON-NLS-1$

	/** Extention of language file. */
	private static final String EXTERN = ".properties"; //$NON-NLS-1$

	/** Separater of language file names. */
	private static final String SEPARATER = "_"; //$NON-NLS-1$

	/**
	 * These are the base names of the properties files. Each one resolves to
	 * wordinfo/stup/<name>.properties.
	 */
	private static final String DEFAULT_FILE_GUIDANCE = "Guidance"; //$NON-NLS-1$
	private static final String DEFAULT_FILE_MESSAGE = "Message"; //$NON-NLS-1$
	private static final String DEFAULT_FILE_MEASURE = "Measure"; //$NON-NLS-1$
	private static final String DEFAULT_FILE_ICONID = "IconID"; //$NON-NLS-1$

	/**
	 * Returned by getGuidance when an id has no entry.
	 */
	private static final String DEFAULT_GUIDANCE = "N/A"; //$NON-NLS-1$

	/** Default message id. */
	private static final String DEFAULT_MESSAGEID = "21041-005000"; //$NON-NLS-1$

	/** Default message when no entry is found. */
	private static final String DEFAULT_MESSAGE = "No Message"; //$NON-NLS-1$

	/**
	 * These stay null until first use. None of the loading is synchronized, so concurrent first
	 * calls may each load a table.
	 */
	private static HashMap<String, String> guidanceDic = null;
	private static HashMap<String, String> messageDic = null;
	private static HashMap<String, String> measureDic = null;
	private static HashMap<String, String> iconDic = null;

	/**
	 * Both values take part in building file names. setLang only changes language, and a table
	 * that has already loaded is not reloaded.
	 */
	private static String oem = null;
	private static String language = null;

	/**
	 * get guidance from Guidance.properties.
	 * 
	 * @return guidance, "N/A" if it does not exist.
	 */
	public static String getGuidance(String guidanceId) {
		// Read language file when 1st time.
		if (null == guidanceDic) {
			// A file that is missing or unreadable yields an empty map, not null. Lookups then
			// fall back to the default.
			guidanceDic = loadProperties(DEFAULT_FILE_GUIDANCE);
		}

		String guidance = null;
		guidance = guidanceDic.get(guidanceId);
		if (null == guidance) {
			guidance = DEFAULT_GUIDANCE;
		}

		return guidance;
	}

	/**
	 * get content of message id.
	 * 
	 * @return message, or the default message if it does not exist.
	 */
	public static String getMessage(String msgId) {
		// Read language file when 1st time.
		if (null == messageDic) {
			messageDic = loadProperties(DEFAULT_FILE_MESSAGE);
		}

		String msg = null;
		msg = messageDic.get(msgId);
		if (null == msg) {
			// An unknown id first falls back to the message stored under DEFAULT_MESSAGEID. Only
			// when that is absent too does it use the literal "No Message".
			msg = messageDic.get(DEFAULT_MESSAGEID);
			if (null == msg) {
				msg = DEFAULT_MESSAGE;
			}
		}
		return msg;
	}

	/**
	 * get measure from Measure.properties.
	 * 
	 * @return measure, null if measure dose not exist.
	 */
	public static String getMeasure(String msgId) {
		// Read language file when 1st time.
		if (null == messageDic) {
			messageDic = loadProperties(DEFAULT_FILE_MESSAGE);
		}
		if (null == measureDic) {
			measureDic = loadProperties(DEFAULT_FILE_MEASURE);
		}

		String measure = null;
		measure = measureDic.get(msgId);
		// The default measure is used only when the id is also unknown to the message table. A
		// known message with no measure returns null.
		if ((null == measure) && (null == messageDic.get(msgId))) {
			measure = measureDic.get(DEFAULT_MESSAGEID);
		}
		return measure;
	}

	/**
	 * get icon id from IconID.properties.
	 * 
	 * @param msgId
	 * @return icon id, "ERROR" if only the message exists, otherwise null.
	 */
	public static String getIconID(String msgId) {
		// Read language file when 1st time.
		if (null == messageDic) {
			messageDic = loadProperties(DEFAULT_FILE_MESSAGE);
		}
		if (null == iconDic) {
			iconDic = loadProperties(DEFAULT_FILE_ICONID);
		}

		String iconID = iconDic.get(msgId);
		// A message with no icon mapping is shown with the ERROR icon. An id unknown to both
		// tables returns null.
		if ((null == iconID) && (null != messageDic.get(msgId))) {
			// If iconDic.get(msgId) is null
			// and messageDic.get(msgId) is not null,
			// return ERROR
			iconID = "ERROR"; //$NON-NLS-1$
		}
		return iconID;
	}

	/**
	 * execute loading from properties files.
	 * 
	 * @return merged entries of the base file and the oem/language specific files.
	 */
	private static HashMap<String, String> loadProperties(String fileName) {

		SJsdlLogUty.putLog(CLASSNAME, "loadProperties", "Start."); //$NON-NLS-1$

		// Files load from the most general to the most specific. Later putAll calls override
		// earlier keys, so language entries win over oem entries, which win over the base file.
		HashMap<String, String> props = new HashMap<String, String>();

		props.putAll(readWordInfoFile(fileName));
		if (null == oem) {
			if (null != language) {
				// For example, with language "en" and no oem, Message.properties is read and then
				// Message_en.properties.
				props.putAll(readWordInfoFile(fileName + SEPARATER + language));
			}
		} else {
			props.putAll(readWordInfoFile(fileName + SEPARATER + oem));
			if (null != language) {
				props.putAll(readWordInfoFile(fileName + SEPARATER + oem
						+ SEPARATER + language));
			}
		}

		SJsdlLogUty.putLog(CLASSNAME, "loadProperties", "End."); //$NON-NLS-1$

		return props;
	}

	/**
	 * @param filename
	 *            the name of properties file to read.
	 * @return HashMap store key and value load from the file.
	 */
	private static HashMap<String, String> readWordInfoFile(String filename) {

		SJsdlLogUty.putLog(CLASSNAME, "readFile", "Start."); //$NON-NLS-1$

		InputStream inStream = null;
		Properties props = new Properties();
		// For example, "Message_en" becomes "wordinfo/stup/Message_en.properties" on the
		// classpath.
		String fileFullPath = WORDINFO_PATH + filename + EXTERN;
		HashMap<String, String> rtnDic = new HashMap<String, String>();

		String msg = "Read:" + fileFullPath; //$NON-NLS-1$
		SJsdlLogUty.putLog(CLASSNAME, "readFile", msg); //$NON-NLS-1$

		try {
			// getResourceAsStream returns null for a missing resource. props.load then throws, the
			// general catch logs it, and an empty map is returned.
			inStream = SJstupWordDictionary.class.getClassLoader()
					.getResourceAsStream(fileFullPath);
			props.load(inStream);
		} catch (FileNotFoundException e) {
			msg = "FileNotFoundException occured."; //$NON-NLS-1$
			SJsdlLogUty.putError(CLASSNAME, "readFile", msg, e); //$NON-NLS-1$
		} catch (IOException e) {
			msg = "IOException occured." + props.toString(); //$NON-NLS-1$
			SJsdlLogUty.putError(CLASSNAME, "readFile", msg, e); //$NON-NLS-1$
		} catch (Exception e) {
			msg = "Exception occured." + props.toString(); //$NON-NLS-1$
			SJsdlLogUty.putError(CLASSNAME, "readFile", msg, e); //$NON-NLS-1$
		} finally {
			if (null != inStream) {
				try {
					inStream.close();
				} catch (Exception e) {
					msg = "Failed to inStream close."; //$NON-NLS-1$
					SJsdlLogUty.putError(CLASSNAME, "readFile", msg, e); //$NON-NLS-1$
					// skip exception
				}
			}
		}

		// Copies the entries into a plain HashMap. One bad entry is skipped without dropping the
		// rest.
		for (Iterator<?> i = props.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			try {
				String value = props.getProperty(key);
				msg = key + "=" + value; //$NON-NLS-1$
				SJsdlLogUty.putDebugLog(CLASSNAME, "readFile", msg); //$NON-NLS-1$
				rtnDic.put(key, value);
			} catch (Exception e) {
				// skip exception
			}
		}

		SJsdlLogUty.putLog(CLASSNAME, "readFile", "End."); //$NON-NLS-1$

		return rtnDic;
	}

	/**
	 * Call this before the first lookup. Tables that are already cached keep their old language.
	 */
	public static void setLang(String language) {
		SJstupWordDictionary.language = language;
	}

}
