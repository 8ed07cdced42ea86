package com.elbelio.hscs.focus.rip.ext.logForward.syslog;

/**
 * Number parsing with a fallback value.
 */
public class ParseUty {

	/**
	 * @return the value of str, or defaultValue when str is null or not a number
	 */
	public static int parseInt(final String str, final int defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			// " 42 " reads as 42. An empty string, "4.2" or a value out of range gives the
			// default.
			return Integer.parseInt(str.trim());
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @return the value of str, or defaultValue when str is null or not a number
	 */
	public static long parseLong(final String str, final long defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(str.trim());
		} catch (final NumberFormatException e) {
			return defaultValue;
		}
	}
}
