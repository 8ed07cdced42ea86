package com.elbelio.hscs.focus.rip.fw.base;

import java.nio.charset.StandardCharsets;

/**
 * Character rules of texts that are limited in bytes.
 */
public class CharacterUtil {

	/**
	 * Cuts a text so that its UTF-8 form is at most a number of bytes. The cut never splits a
	 * character, a surrogate pair included.
	 *
	 * @param text text to cut
	 * @param maxBytes maximum number of UTF-8 bytes
	 * @return the longest head of the text that fits
	 */
	public static String truncateStringForUTF8(String text, int maxBytes) {
		int bytes = 0;
		int end = 0;
		// Stops at the first code point that does not fit. "aé€" with maxBytes 5 gives "aé": 1 + 2
		// bytes fit and the 3-byte "€" does not. A maxBytes of 0 or less gives "".
		while (end < text.length()) {
			int codePoint = text.codePointAt(end);
			int size = new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8).length;
			if (bytes + size > maxBytes) {
				break;
			}
			bytes += size;
			// Steps two chars over a surrogate pair, so the cut never falls inside one.
			end += Character.charCount(codePoint);
		}
		return text.substring(0, end);
	}
}
