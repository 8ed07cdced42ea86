package com.elbelio.hscs.focus.rip.fw.base;

import java.util.Locale;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Provides utility methods for String.
 *
 */
public class StringUtil {

	/**
	 * Long text will be omitted if more than MAX byte. MAX 30byte, oooooooooooooooooooooooooo...
	 *
	 * @param text
	 * @param length
	 * @return
	 */
	public static String shorten(String text, int length) {
		return shorten(text, length, "...");
	}

	/**
	 * Long text will be omitted if more than MAX byte. MAX 30byte,
	 * oooooooooooooooooooooooooo
	 *
	 * @param text
	 * @param length
	 * @param suffix
	 * @return
	 */
	public static String shorten(String text, int length, String suffix) {
		if (text == null) {
			return text;
		}
		if (suffix == null) {
			suffix = "";
		}
		// When the limit is no longer than the suffix, only the tail of the suffix is returned; a
		// negative length throws.
		if (length <= suffix.length()) {
			return suffix.substring(suffix.length() - length, suffix.length());
		} else {
			// Cuts by UTF-8 bytes, so the result's char count can be smaller than length minus the
			// suffix.
			String result = CharacterUtil.truncateStringForUTF8(text, length - suffix.length());
			// The suffix is added only when it makes the text shorter; otherwise the text comes
			// back unchanged.
			if (text.length() > result.length() + suffix.length()) {
				return result + suffix;
			} else {
				return text;
			}
		}
	}

	/**
	 * Convert from CamelCase to under_score. Every character except an ASCII lower-case
	 * letter starts a new word.
	 *
	 * @param s
	 * @return
	 */
	public static String convertCamel2Underline(String s) {
		if (s == null) {
			return s;
		}

		StringBuilder builder = new StringBuilder();

		boolean isFirst = true;

		for (char c : s.toCharArray()) {
			// Digits and upper-case letters each start a word, so "ab1C" becomes "ab_1_c".
			if (!isFirst && !CharUtils.isAsciiAlphaLower(c)) {
				builder.append('_');
			}
			builder.append(c);
			isFirst = false;
		}

		return builder.toString().toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Convert from under_case to CamelCase. Convert is done only in alphabets. 0-9 and
	 * other aren't treat.
	 *
	 * @param s
	 * @return
	 */
	public static String convertUnderline2Camel(String s) {
		if (s == null) {
			return s;
		}

		StringBuilder builder = new StringBuilder();

		boolean found = false;

		for (char c : s.toCharArray()) {

			// Repeated or trailing underscores add nothing; the letter after them is upper-cased,
			// as in "a__b" to "aB".
			if (c == '_') {
				found = true;
			} else {

				if (found) {
					builder.append(Character.toUpperCase(c));
					found = false;
				} else {
					builder.append(Character.toLowerCase(c));
				}
			}
		}

		return builder.toString();
	}

	/**
	 * Convert from abcde to Abcde. This method can be used to CamelCase.
	 *
	 * @param s
	 * @return
	 */
	public static String convertFirstUpperCase(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		if (s.length() == 1) {
			return s.toUpperCase(Locale.ENGLISH);
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1, s.length());
	}

	/**
	 * Quote for single quote in SQL.
	 *
	 * @param val
	 * @return
	 */
	public static String singleQuote(String val) {
		if (val == null) {
			return val;
		}

		// Doubles every single quote and wraps the result, so O'Neil becomes 'O''Neil'.
		StringBuilder sb = new StringBuilder("'");

		int pos = val.indexOf('\'');

		if (pos == -1) {
			sb.append(val);
		} else {
			int lastPos = 0;
			while (pos != -1) {
				sb.append(val.substring(lastPos, pos));
				sb.append("''");
				lastPos = pos + 1;
				pos = val.indexOf('\'', pos + 1);
			}
			sb.append(val.substring(lastPos));
		}

		sb.append("'");
		return sb.toString();
	}

	/**
	 * Convert to String by reflection.
	 *
	 * @param obj
	 * @return
	 */
	public static String toString(Object obj) {
		return ToStringBuilder.reflectionToString(obj, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
