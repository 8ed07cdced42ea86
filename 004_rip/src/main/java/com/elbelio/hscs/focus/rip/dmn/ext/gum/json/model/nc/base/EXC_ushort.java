package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * NC unsigned short: 2 bytes, big-endian, 0 to 0xFFFF.
 */
public class EXC_ushort extends NCFormItem {

	/** Size in bytes */
	static final int SIZE = 2;

	/** Value */
	private Integer value = 0;

	/**
	 * Creates the value 0.
	 */
	public EXC_ushort() {
	}

	/**
	 * @param value the value (its low 16 bits are sent)
	 */
	public EXC_ushort(int value) {
		this.value = value;
	}

	/**
	 * Creates a value from its hexadecimal form, such as a table ID "0060".
	 *
	 * @param hexValue hexadecimal digits
	 * @return the value
	 */
	public static EXC_ushort createInstance(String hexValue) {
		// Hex digits only, without a 0x prefix: "0060" gives 96. Non-hex text throws
		// NumberFormatException. A value above FFFF parses, but only its low 16 bits are sent.
		return new EXC_ushort(Integer.parseInt(hexValue, 16));
	}

	/**
	 * @return the value
	 */
	public Integer getValue() {
		return value;
	}

	@Override
	public void initialize() {
		this.value = 0;
	}

	@Override
	protected void write(ByteArrayOutputStream out) {
		writeUnsigned(out, this.value, SIZE);
	}

	@Override
	protected void read(ByteBuffer in) {
		this.value = (int) readUnsigned(in, SIZE);
	}
}
