/*
 * Checks that convertBlocktoByteWithUnit formats a block count with the largest fitting unit and
 * two decimals, and gives null for null or negative input.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DataConvertUtilTest {

	@Test
	public void blockCapacityTakesTheUnitOfItsSize() {
		assertNull(DataConvertUtil.convertBlocktoByteWithUnit(null));
		assertNull(DataConvertUtil.convertBlocktoByteWithUnit(-1L));
		assertEquals("0.00 K", DataConvertUtil.convertBlocktoByteWithUnit(0L));
		// A block is 512 bytes: 3 blocks = 1536 bytes = 1.50 K, and 2048 blocks = 1 MiB. Zero
		// still formats as "0.00 K".
		assertEquals("1.50 K", DataConvertUtil.convertBlocktoByteWithUnit(3L));
		assertEquals("1.00 M", DataConvertUtil.convertBlocktoByteWithUnit(2048L));
		assertEquals("2.00 G", DataConvertUtil.convertBlocktoByteWithUnit(4194304L));
		assertEquals("1.00 T", DataConvertUtil.convertBlocktoByteWithUnit(2L * 1024 * 1024 * 1024));
	}
}
