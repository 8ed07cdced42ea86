package com.elbelio.hscs.focus.core.fw.logger;

import java.util.Arrays;
import java.util.List;

/**
 * Renders arrays and lists for log lines.
 */
public class CommonLoggerUtil {

	/**
	 * @param array the array; nested arrays, primitive ones too, are shown element by element
	 * @return "[a, b]", or "null"
	 */
	public static String arrayToString(Object[] array) {
		return Arrays.deepToString(array);
	}

	/**
	 * @param list the list
	 * @param max most elements to show; the rest are counted, as "[a, b, ...(3 more)]"
	 * @return the rendered list, or "null"
	 */
	public static String listToString(List<?> list, int max) {
		if (list == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("[");
		// A negative max counts as zero.
		int shown = Math.min(list.size(), Math.max(max, 0));
		for (int i = 0; i < shown; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			Object elem = list.get(i);
			// Object arrays inside the list are shown deeply. Primitive arrays aren't Object[], so
			// they print as their type and hash.
			sb.append(elem instanceof Object[] ? arrayToString((Object[]) elem) : String.valueOf(elem));
		}
		if (shown < list.size()) {
			// The separator is added only when something was shown, so max 0 on three elements
			// gives "[...(3 more)]".
			sb.append(shown > 0 ? ", " : "").append("...(").append(list.size() - shown).append(" more)");
		}
		return sb.append("]").toString();
	}
}
