package com.elbelio.hscs.focus.rip.rest.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Maps the error code of a failed storage command (a RAID Manager code such as EX_ENOOBJ) or the
 * message ID of a failed RMI call to the HTTP status of the REST response. The mapping is the
 * resource StatusCode.properties beside this class: a plain key for a code, "collection." before
 * it where a collection GET answers differently (200: the collection is empty), "rmi." before an
 * RMI message ID, "preparation." before it where the error comes from checking a request before
 * its job runs (a missing object that the request names is then a bad request). A code that is
 * not listed gives 500.
 */
public final class StatusCodeAnalyser {

	/** Status for a code that the mapping does not list. */
	private static final int DEFAULT_STATUS = 500;

	private static final String COLLECTION_PREFIX = "collection.";

	private static final String RMI_PREFIX = "rmi.";

	private static final String PREPARATION_PREFIX = "preparation.";

	/**
	 * Read once, when the class is first used. If the resource is absent, the mapping is empty and
	 * every code maps to 500. If it cannot be read, class initialization fails.
	 */
	private static final Properties STATUS_CODES = load();

	private StatusCodeAnalyser() {
	}

	/**
	 * @param errorCode error code of the storage command, may be null
	 * @return HTTP status
	 */
	public static int getHttpStatusCode(String errorCode) {
		return lookup(errorCode, DEFAULT_STATUS);
	}

	/**
	 * @param errorCode error code of the storage command, may be null
	 * @param isPreparation true while the request is being checked before its job runs
	 * @return HTTP status
	 */
	public static int getHttpStatusCode(String errorCode, boolean isPreparation) {
		// Without preparation, or with no code, the plain lookup decides, and that gives 500 for
		// null.
		if (!isPreparation || errorCode == null) {
			return getHttpStatusCode(errorCode);
		}
		// Tries "preparation.<code>" first, then the plain code, then 500.
		return lookup(PREPARATION_PREFIX + errorCode, getHttpStatusCode(errorCode));
	}

	/**
	 * The status for a collection GET: an error that only means "nothing there" gives 200.
	 *
	 * @param errorCode error code of the storage command, may be null
	 * @return HTTP status
	 */
	public static int getHttpStatusCodeForCollection(String errorCode) {
		// Null gives 500 without consulting the mapping. Only a listed "collection." key turns an
		// error into 200.
		if (errorCode == null) {
			return DEFAULT_STATUS;
		}
		return lookup(COLLECTION_PREFIX + errorCode, getHttpStatusCode(errorCode));
	}

	/**
	 * @param messageId message ID of the RMI error, may be null
	 * @return HTTP status
	 */
	public static int getHttpStatusCodeForRmi(String messageId) {
		if (messageId == null) {
			return DEFAULT_STATUS;
		}
		// RMI message IDs never fall back to a plain key: only "rmi.<id>" or 500.
		return lookup(RMI_PREFIX + messageId, DEFAULT_STATUS);
	}

	private static int lookup(String key, int defaultStatus) {
		if (key == null) {
			return defaultStatus;
		}
		String value = STATUS_CODES.getProperty(key);
		if (value == null) {
			return defaultStatus;
		}
		// A value that is not a whole number throws NumberFormatException here, at lookup time,
		// not at load time.
		return Integer.parseInt(value.trim());
	}

	private static Properties load() {
		Properties props = new Properties();
		try (InputStream in = StatusCodeAnalyser.class.getResourceAsStream("StatusCode.properties")) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("StatusCode.properties cannot be read", e);
		}
		return props;
	}
}
