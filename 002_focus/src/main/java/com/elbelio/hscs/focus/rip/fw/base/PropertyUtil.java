package com.elbelio.hscs.focus.rip.fw.base;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.BooleanUtils;

import lanvivan.sn2.com.utility.SJcEnvUty;

/**
 * Reads the settings of startup.properties (through SJcEnvUty) as typed values. A setting that is
 * not given takes its default, which is logged; a null default makes the setting mandatory, and
 * its absence stops the start through Assert.fail. The same rules as EnvParser's own readers.
 */
public class PropertyUtil {

	private static ICommonLogger logger = CommonLoggerFactory.getLogger(PropertyUtil.class);

	/** Settings file named in the messages */
	private static final String ENV_FILE = "startup.properties";

	private PropertyUtil() {
	}

	/**
	 * @param key key of the setting
	 * @param alt default value; null makes the setting mandatory
	 * @return the value
	 */
	public static String getPropertyAsString(String key, String alt) {
		String value = SJcEnvUty.getProperty(key);
		if (value == null) {
			// The log then shows the value as 'null'.
			return useDefault(key, value, alt);
		}
		return value;
	}

	/**
	 * @param key key of the setting
	 * @param alt default value; null makes the setting mandatory
	 * @return the value: "true", "yes" or "on" (in any case) are true, any other text false
	 */
	public static boolean getPropertyAsBoolean(String key, Boolean alt) {
		String value = SJcEnvUty.getProperty(key);
		if (value == null) {
			return useDefault(key, value, alt);
		}
		return BooleanUtils.toBoolean(value);
	}

	/**
	 * @param key key of the setting
	 * @param alt default value, as text of the format
	 * @param format date format, e.g. "HH:mm"
	 * @return the value; the default when the value is not a valid time of the format
	 */
	public static Date getPropertyAsDate(String key, String alt, String format) {
		String value = getPropertyAsString(key, alt);
		// A new format is built on each call. Locale.ENGLISH makes month and day names parse the
		// same whatever the default locale is.
		DateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
		// Strict, so that a time such as 25:99 is rejected rather than rolled into the next day.
		dateFormat.setLenient(false);
		// This form returns null instead of throwing. It also accepts trailing text after a valid
		// prefix, so "10:30x" parses as 10:30.
		Date date = dateFormat.parse(value, new ParsePosition(0));
		if (date == null) {
			// An invalid value is replaced without a log line. The result is null when the default
			// does not parse either.
			date = dateFormat.parse(alt, new ParsePosition(0));
		}
		return date;
	}

	/**
	 * @param min lowest value allowed, or null
	 * @param max highest value allowed, or null
	 * @param key key of the setting
	 * @param alt default value; null makes the setting mandatory
	 * @return the value; the default when it is not a number or is out of range
	 */
	public static int getPropertyAsInt(Integer min, Integer max, String key, Integer alt) {
		// A missing or non-numeric value already comes back as alt. An out-of-range value falls
		// back to alt too, and alt itself is never range-checked.
		int value = getPropertyAsNum(key, true, alt).intValue();
		// A null bound means no limit. For example, with min 1 and max 65535, "70000" gives alt.
		int minval = (min == null) ? Integer.MIN_VALUE : min;
		int maxval = (max == null) ? Integer.MAX_VALUE : max;
		if (value >= minval && maxval >= value) {
			return value;
		}
		return useDefault(key, String.valueOf(value), alt);
	}

	/**
	 * @param min lowest value allowed, or null
	 * @param max highest value allowed, or null
	 * @param key key of the setting
	 * @param alt default value; null makes the setting mandatory
	 * @return the value; the default when it is not a number or is out of range
	 */
	public static long getPropertyAsLong(Long min, Long max, String key, Long alt) {
		long value = getPropertyAsNum(key, false, alt).longValue();
		long minval = (min == null) ? Long.MIN_VALUE : min;
		long maxval = (max == null) ? Long.MAX_VALUE : max;
		if (value >= minval && maxval >= value) {
			return value;
		}
		return useDefault(key, String.valueOf(value), alt);
	}

	/**
	 * Same as {@link #getPropertyAsLong(Long, Long, String, Long)}, for callers that give the
	 * bounds and the default as primitive (or int) values.
	 */
	public static long getPropertyAsLong(long min, long max, String key, long alt) {
		// The bounds are always given here; pass Long.MIN_VALUE or Long.MAX_VALUE for an open end.
		return getPropertyAsLong(Long.valueOf(min), Long.valueOf(max), key, Long.valueOf(alt));
	}

	/**
	 * @param key key of the setting
	 * @param isInt whether the value is an int (else a long)
	 * @param alt default value; null makes the setting mandatory
	 * @return the value; the default when it is not a number
	 */
	public static Number getPropertyAsNum(String key, boolean isInt, Number alt) {
		String value = SJcEnvUty.getProperty(key);
		if (value == null) {
			return useDefault(key, value, alt);
		}
		try {
			if (isInt) {
				// Text beyond the int range, such as "3000000000", fails here and takes the
				// default instead of wrapping.
				return Integer.parseInt(value);
			}
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return useDefault(key, value, alt);
		}
	}

	/**
	 * @param key key of the setting
	 * @param alt default value, never null: its type gives the constants
	 * @return the constant whose name equals the value in any case; the default when none does
	 */
	public static <T extends Enum<T>> T getPropertyAsEnum(String key, T alt) {
		String value = SJcEnvUty.getProperty(key);
		if (value == null) {
			return useDefault(key, value, alt);
		}
		// getDeclaringClass, not getClass, so that constants with their own bodies still yield the
		// enum's constants.
		for (T enumType : alt.getDeclaringClass().getEnumConstants()) {
			if (value.equalsIgnoreCase(enumType.name())) {
				return enumType;
			}
		}
		// An unknown name falls back silently, unlike a missing one, which is logged.
		return alt;
	}

	private static <T> T useDefault(String key, String value, T alt) {
		if (alt == null) {
			Assert.fail(genMes(key, value) + " is not specified or invalid.");
		}
		logger.debugFormat(genMes(key, value) + " is not specified or invalid. Use '" + alt + "' as default value.");
		return alt;
	}

	private static String genMes(String key, String value) {
		// For example: startup.properties 'port' = 'abc'.
		return ENV_FILE + " '" + key + "' = '" + value + "'";
	}
}
