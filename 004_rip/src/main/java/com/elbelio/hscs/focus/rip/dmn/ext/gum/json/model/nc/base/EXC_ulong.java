package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * NC unsigned long: 4 bytes, big-endian, 0 to 0xFFFFFFFF.
 */
public class EXC_ulong extends NCFormItem {

	/** Size in bytes */
	static final int SIZE = 4;

	/** Value */
	private Long value = 0L;

	/**
	 * Creates the value 0.
	 */
	public EXC_ulong() {
	}

	/**
	 * @param value the value (its low 32 bits are sent)
	 */
	public EXC_ulong(long value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public Long getValue() {
		return value;
	}

	/**
	 * @param value the value (its low 32 bits are sent)
	 */
	public void setValue(Long value) {
		this.value = value;
	}

	@Override
	public void initialize() {
		this.value = 0L;
	}

	@Override
	protected void write(ByteArrayOutputStream out) {
		// The value must not be null when written, since unboxing it here throws.
		writeUnsigned(out, this.value, SIZE);
	}

	@Override
	protected void read(ByteBuffer in) {
		// Read into a long, so 0xFFFFFFFF stays 4294967295 instead of the -1 an int would give.
		this.value = readUnsigned(in, SIZE);
	}
}
