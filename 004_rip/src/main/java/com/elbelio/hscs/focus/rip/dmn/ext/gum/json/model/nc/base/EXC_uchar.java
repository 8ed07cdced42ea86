package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * NC unsigned char: 1 byte, 0 to 0xFF. An array of them is a fixed-size byte field of a structure.
 */
public class EXC_uchar extends NCFormItem {

	/** Value */
	private Short value = 0;

	/**
	 * Creates the value 0.
	 */
	public EXC_uchar() {
	}

	/**
	 * @return the value
	 */
	public Short getValue() {
		return value;
	}

	@Override
	public void initialize() {
		this.value = 0;
	}

	@Override
	protected void write(ByteArrayOutputStream out) {
		writeUnsigned(out, this.value, 1);
	}

	@Override
	protected void read(ByteBuffer in) {
		// Read as 0 to 255 and stored in a Short, because a Java byte would turn 0xFF into -1.
		this.value = (short) readUnsigned(in, 1);
	}

	/**
	 * Gets the bytes of a byte field.
	 *
	 * @param field the field (an element not set yet counts as 0)
	 * @param untilNul true: stop at the first 0 byte (a C string); false: every byte
	 * @return the bytes
	 */
	public static byte[] toBytes(EXC_uchar[] field, boolean untilNul) {
		int length = field.length;
		if (untilNul) {
			for (int i = 0; i < field.length; i++) {
				// A null element ends the text as a 0 byte would.
				if (field[i] == null || field[i].getValue().shortValue() == 0) {
					length = i;
					break;
				}
			}
		}
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			// The cast folds values above 127 back to the same bit pattern: 200 becomes -56.
			bytes[i] = (field[i] == null) ? 0 : (byte) field[i].getValue().shortValue();
		}
		return bytes;
	}
}
