package com.elbelio.hscs.focus.rip.fw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.BitSet;

import org.junit.Test;

public class NumberUtilTest {

	@Test
	public void bitsAreNumberedFromTheLeftOfEachHexPair() {
		// "80": the most significant bit of the first byte is index 0.
		assertEquals(bitSet(0), NumberUtil.hexStringToBitSet("80"));
		// "0102": index 7 of the first byte, index 14 of the second.
		assertEquals(bitSet(7, 14), NumberUtil.hexStringToBitSet("0102"));
		// Lower-case hex is read too; "ff" sets 0..7.
		assertEquals(bitSet(0, 1, 2, 3, 4, 5, 6, 7), NumberUtil.hexStringToBitSet("ff"));
	}

	@Test
	public void missingBitmapGivesNoBits() {
		// Null and empty text both give an empty set rather than an exception.
		assertTrue(NumberUtil.hexStringToBitSet(null).isEmpty());
		assertTrue(NumberUtil.hexStringToBitSet("").isEmpty());
	}

	@Test(expected = NumberFormatException.class)
	public void nonHexTextIsRejected() {
		NumberUtil.hexStringToBitSet("0G");
	}

	/**
	 * Builds the expected set. An index is 8 × byte position plus the bit place counted from the
	 * most significant bit, e.g. "0102" gives 7 and 8 + 6 = 14.
	 */
	private static BitSet bitSet(int... indexes) {
		BitSet bits = new BitSet();
		for (int index : indexes) {
			bits.set(index);
		}
		return bits;
	}
}
