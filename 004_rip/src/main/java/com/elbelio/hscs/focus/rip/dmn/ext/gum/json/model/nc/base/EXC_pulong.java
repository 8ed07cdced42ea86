package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * NC pointer to unsigned long: an unsigned long argument (4 bytes, big-endian) that the DKC may
 * write back.
 */
public class EXC_pulong extends AbstractNCBinaryHandle {

	/** Value */
	private Long value = 0L;

	/**
	 * Creates the value 0.
	 */
	public EXC_pulong() {
	}

	/**
	 * @param value the value (its low 32 bits are sent)
	 */
	public EXC_pulong(long value) {
		// The value is kept as given and truncated only when written: -1 goes out as FFFFFFFF.
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public Long getValue() {
		return value;
	}

	@Override
	public void initialize() {
		this.value = 0L;
	}

	@Override
	protected void write(ByteArrayOutputStream out) {
		// Uses EXC_ulong.SIZE: the image is the 4-byte value itself, not an address.
		writeUnsigned(out, this.value, EXC_ulong.SIZE);
	}

	@Override
	protected void read(ByteBuffer in) {
		this.value = readUnsigned(in, EXC_ulong.SIZE);
	}
}
