/*
 * Serializable holder for one int, iSerialNumber, set and read through a single accessor pair; it
 * reads 0 until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * サブシステム情報。
 */
public class Robj_interface_DISKgetSubsystemInfoEx2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iSerialNumber;

	public int getISerialNumber() {
		return iSerialNumber;
	}

	public void setISerialNumber(int iSerialNumber) {
		this.iSerialNumber = iSerialNumber;
	}

}
