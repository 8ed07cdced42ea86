package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import com.elbelio.hscs.focus.rip.fw.base.Assert;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * One argument of a new-communication (NC) request: a value of the DKC's binary interface.
 * <p>
 * An item has a fixed-size binary image, written and read in order by {@link #write} and
 * {@link #read}; unsigned values are big-endian. On the JSON interface the image travels as a
 * string of hexadecimal digits, two a byte ({@link #toBinaryString()}).
 * </p>
 */
public abstract class NCFormItem {

	/** Hexadecimal digits of the binary string */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Resets the item to its initial state (every value 0).
	 */
	public abstract void initialize();

	/**
	 * Appends the binary image of the item.
	 *
	 * @param out destination
	 */
	protected abstract void write(ByteArrayOutputStream out);

	/**
	 * Sets the item from its binary image at the buffer's position, and moves the position past it.
	 *
	 * @param in source
	 */
	protected abstract void read(ByteBuffer in);

	/**
	 * Gets the binary image of the item as hexadecimal digits.
	 *
	 * @return the binary string, two digits a byte
	 */
	public String toBinaryString() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		this.write(out);
		byte[] bytes = out.toByteArray();
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0x0F drops the sign extension of a negative byte: 0xAB shifted gives ...FA,
			// masked to A.
			chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
			chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
		}
		return new String(chars);
	}

	/**
	 * Sets the item from a binary string of {@link #toBinaryString()}; the string must hold exactly
	 * the item's image.
	 *
	 * @param binaryString hexadecimal digits, two a byte (either case)
	 */
	public void fromBinaryString(String binaryString) {
		Assert.check(binaryString != null && binaryString.length() % 2 == 0,
				"Invalid binary string.");
		byte[] bytes = new byte[binaryString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(binaryString.charAt(i * 2), 16);
			int low = Character.digit(binaryString.charAt(i * 2 + 1), 16);
			// Character.digit returns -1 for a non-hex character, and this check catches it.
			Assert.check(high >= 0 && low >= 0, "Invalid binary string.");
			bytes[i] = (byte) ((high << 4) | low);
		}
		ByteBuffer in = ByteBuffer.wrap(bytes);
		// Writes the item once to learn its size, so the check follows the item's current shape.
		// An EXC_ulong needs exactly 8 digits.
		Assert.check(in.remaining() == this.toBinaryString().length() / 2,
				"Length of binary string does not match the item.");
		this.read(in);
	}

	/**
	 * Appends an unsigned value, big-endian.
	 *
	 * @param out destination
	 * @param value the value (its low size bytes are written)
	 * @param size size in bytes
	 */
	protected static void writeUnsigned(ByteArrayOutputStream out, long value, int size) {
		for (int i = size - 1; i >= 0; i--) {
			// An unsigned shift, writing only the low size bytes: 0x12345 with size 2 writes 23
			// 45.
			out.write((int) (value >>> (i * 8)) & 0xFF);
		}
	}

	/**
	 * Reads an unsigned big-endian value.
	 *
	 * @param in source
	 * @param size size in bytes
	 * @return the value, from 0
	 */
	protected static long readUnsigned(ByteBuffer in, int size) {
		long value = 0L;
		for (int i = 0; i < size; i++) {
			// Masking with 0xFFL keeps each byte unsigned: bytes FF FF give 65535, not -1.
			value = (value << 8) | (in.get() & 0xFFL);
		}
		return value;
	}
}
