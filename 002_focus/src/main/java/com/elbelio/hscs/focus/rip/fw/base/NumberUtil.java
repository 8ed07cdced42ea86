package com.elbelio.hscs.focus.rip.fw.base;

import java.util.BitSet;

/**
 * Number conversions.
 */
public class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * Converts a bitmap written as hexadecimal text into a BitSet. The bits are numbered from the
	 * left: the most significant bit of the first hex pair is index 0, so "80" sets index 0 and
	 * "0102" sets indexes 7 and 14 (the order that the storage's permission bitmaps use).
	 *
	 * @param hexString hexadecimal text of whole bytes (two characters each); null or empty gives an
	 *            empty set
	 * @return the bits
	 * @throws NumberFormatException when the text is not hexadecimal
	 */
	public static BitSet hexStringToBitSet(String hexString) {
		BitSet bitSet = new BitSet();
		if (hexString == null) {
			return bitSet;
		}
		// A trailing odd character is ignored: "801" gives the same set as "80". Empty text gives
		// an empty set.
		int byteCount = hexString.length() / 2;
		for (int i = 0; i < byteCount; i++) {
			int value = Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
			for (int bit = 0; bit < 8; bit++) {
				// The mask goes from 0x80 down to 0x01, so bit 0 of a pair is its most significant
				// bit.
				if ((value & (0x80 >> bit)) != 0) {
					bitSet.set(i * 8 + bit);
				}
			}
		}
		return bitSet;
	}
}
