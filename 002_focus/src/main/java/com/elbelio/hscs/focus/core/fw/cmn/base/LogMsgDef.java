package com.elbelio.hscs.focus.core.fw.cmn.base;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Definition of one message: its id, its level and the resource bundle that holds its text under
 * the id.
 */
public class LogMsgDef {

	/** Level of error messages. */
	public static final int LEVEL_ERROR = 40000;

	/** Level of warning messages. */
	public static final int LEVEL_WARN = 30000;

	/** Level of information messages. */
	public static final int LEVEL_INFO = 20000;

	/** Level of debugging messages. */
	public static final int LEVEL_DEBUG = 10000;

	/** Level of tracing messages. */
	public static final int LEVEL_TRACE = 5000;

	private final String bundleName;

	private final String messageID;

	private final int level;

	/**
	 * @param bundleName base name of the resource bundle that holds the text
	 * @param messageID message id, also the text's key in the bundle
	 * @param level one of the LEVEL_ constants
	 */
	public LogMsgDef(String bundleName, String messageID, int level) {
		this.bundleName = bundleName;
		this.messageID = messageID;
		this.level = level;
	}

	public String getMessageID() {
		return messageID;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * @return the id followed by the level's letter, as "KART40097-E"
	 */
	public String getMessageIDAndType() {
		return messageID + "-" + getType();
	}

	/**
	 * Only the exact LEVEL_ values map to their letter. LEVEL_TRACE and any other number read "T".
	 */
	private String getType() {
		switch (level) {
		case LEVEL_ERROR:
			return "E";
		case LEVEL_WARN:
			return "W";
		case LEVEL_INFO:
			return "I";
		case LEVEL_DEBUG:
			return "D";
		default:
			return "T";
		}
	}

	/**
	 * @param locale language of the text; the bundle's base file is used where none matches
	 * @return the MessageFormat pattern of this message
	 * @throws java.util.MissingResourceException if the bundle holds no text for the id
	 */
	public String getPattern(Locale locale) {
		// The bundle is looked up on every call. A missing bundle also throws
		// MissingResourceException.
		return ResourceBundle.getBundle(bundleName, locale).getString(messageID);
	}

	@Override
	public String toString() {
		return getMessageIDAndType();
	}
}
