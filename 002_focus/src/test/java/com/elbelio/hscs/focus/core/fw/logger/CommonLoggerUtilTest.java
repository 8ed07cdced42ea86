/*
 * Checks CommonLoggerUtil's text for logged values: nested primitive arrays, null, and lists cut
 * at a maximum.
 */
package com.elbelio.hscs.focus.core.fw.logger;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CommonLoggerUtilTest {

	@Test
	public void arrayToStringShowsNestedPrimitiveArrays() {
		// ChannelManager logs serial numbers as new Object[]{ int[] }.
		assertEquals("[[410001, 410002]]", CommonLoggerUtil.arrayToString(new Object[] { new int[] { 410001, 410002 } }));
		assertEquals("null", CommonLoggerUtil.arrayToString(null));
	}

	@Test
	public void listToStringShowsAtMostMaxElements() {
		// Five elements with a maximum of 2 give 1 and 2, then a count of the 3 that were left
		// out.
		assertEquals("[1, 2, ...(3 more)]", CommonLoggerUtil.listToString(Arrays.asList(1, 2, 3, 4, 5), 2));
		assertEquals("[1, 2]", CommonLoggerUtil.listToString(Arrays.asList(1, 2), 10));
	}
}
