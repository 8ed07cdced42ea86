/*
 * Shared string and pattern constants: an ISO 8601 UTC timestamp format with a literal Z, a
 * pattern and replacement for masking a chapPassword value in JSON text, script file extensions,
 * and case-insensitive Authorization header patterns.
 */
package com.elbelio.hscs.focus.rip.fw.base;

import java.util.regex.Pattern;

public class Constants {

	public static final String ISO8601_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	public static final String PATTERN_CHAPUSER_BODY_TOKEN = "\"chapPassword\"[.\\t\\n\\r\\s]*:[.\\t\\n\\r\\s*]*\".*\"";
	public static final String CHAPUSER_TOKEN_REPLACE_STRING = "\"chapPassword\":\"****\"";

	public static final String UNKNOWN = "Unknown";

	public static final String RESTAPI_RM_USR_PATH = "usr";

	public static final String RESTAPI_RM_VAR_PATH = "var";
	
	// User define executing program extension
	public static final String RESTAPI_EXTENSION_SH = ".sh";
	
	public static final String RESTAPI_EXTENSION_EXE = ".exe";
	
	public static final String RESTAPI_EXTENSION_BAT = ".bat";

	public static final String UTF_8 = "UTF-8";

	/**
	 * Group 1 captures the scheme word and group 2 everything after the whitespace.
	 */
	public static final Pattern AUTH_PATTERN_BASIC = Pattern.compile("(Basic)\\s+(.+)", Pattern.CASE_INSENSITIVE);
	public static final Pattern AUTH_PATTERN_SESSION = Pattern.compile("(Session)\\s+(.+)", Pattern.CASE_INSENSITIVE);
}
