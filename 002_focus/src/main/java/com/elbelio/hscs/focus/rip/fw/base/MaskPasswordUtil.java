package com.elbelio.hscs.focus.rip.fw.base;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hides the passwords in a request body before it is logged or stored.
 */
public class MaskPasswordUtil {

	/** Text that replaces each password */
	public static final String MASK = "******";

	/**
	 * A JSON member whose name holds "password" or "secret" (in any case) and whose value is a
	 * string: group 1 is the name with its colon, group 2 the quoted value.
	 */
	private static final Pattern PASSWORD_MEMBER = Pattern.compile(
			"(\"[^\"]*(?i:password|secret)[^\"]*\"\\s*:\\s*)(\"(?:[^\"\\\\]|\\\\.)*\")");

	private MaskPasswordUtil() {
	}

	/**
	 * Replaces the value of each password member of a JSON text with {@link #MASK}, e.g.
	 * {"userId":"a","password":"b"} gives {"userId":"a","password":"******"}. Other text is kept
	 * as it is.
	 *
	 * @param body JSON text of a request body
	 * @return the text with the passwords masked; null for null
	 */
	public static String maskPassword(String body) {
		if (body == null) {
			return null;
		}
		// Only string values are masked; a number, null or nested object under a password name is
		// kept. "newPassword" or "clientSecret" also match.
		Matcher m = PASSWORD_MEMBER.matcher(body);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a "$" or "\" in the member name from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + "\"" + MASK + "\""));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
