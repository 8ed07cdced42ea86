/*
 * Serializable record of one SSD drive: two int fields, a byte type code and five short values,
 * each with a plain getter and setter and no range checks. Every value reads 0 until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * SSDドライブの情報。
 */
public class Robj_interface_MNTSsdDriveInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iCdev;
	private int iRdev;
	/**
	 * A Java byte is signed, so a code above 127 reads back negative; mask with & 0xff to get
	 * 0..255.
	 */
	private byte byDriveType;
	/**
	 * These five shorts hold -32768..32767; a cast wraps larger values, for example (short) 32768
	 * is -32768.
	 */
	private short sEndurance;
	private short sDsTh;
	private short sWarningTh;
	private short sBattEndurance;
	private short sBattWarningTh;

	public int getICdev() {
		return iCdev;
	}

	public void setICdev(int iCdev) {
		this.iCdev = iCdev;
	}

	public int getIRdev() {
		return iRdev;
	}

	public void setIRdev(int iRdev) {
		this.iRdev = iRdev;
	}

	public byte getByDriveType() {
		return byDriveType;
	}

	public void setByDriveType(byte byDriveType) {
		this.byDriveType = byDriveType;
	}

	public short getSEndurance() {
		return sEndurance;
	}

	public void setSEndurance(short sEndurance) {
		this.sEndurance = sEndurance;
	}

	public short getSDsTh() {
		return sDsTh;
	}

	public void setSDsTh(short sDsTh) {
		this.sDsTh = sDsTh;
	}

	public short getSWarningTh() {
		return sWarningTh;
	}

	public void setSWarningTh(short sWarningTh) {
		this.sWarningTh = sWarningTh;
	}

	public short getSBattEndurance() {
		return sBattEndurance;
	}

	public void setSBattEndurance(short sBattEndurance) {
		this.sBattEndurance = sBattEndurance;
	}

	public short getSBattWarningTh() {
		return sBattWarningTh;
	}

	public void setSBattWarningTh(short sBattWarningTh) {
		this.sBattWarningTh = sBattWarningTh;
	}

}
