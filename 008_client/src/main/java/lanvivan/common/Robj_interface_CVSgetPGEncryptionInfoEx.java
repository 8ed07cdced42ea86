/*
 * Three int fields, iFB4, iPG and iEncryption, travel together in one serialized object; the class
 * keeps no rule on their values, which stay 0 until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループの暗号化情報。
 */
public class Robj_interface_CVSgetPGEncryptionInfoEx implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iFB4;
	private int iPG;
	private int iEncryption;

	public int getIFB4() {
		return iFB4;
	}

	public void setIFB4(int iFB4) {
		this.iFB4 = iFB4;
	}

	public int getIPG() {
		return iPG;
	}

	public void setIPG(int iPG) {
		this.iPG = iPG;
	}

	public int getIEncryption() {
		return iEncryption;
	}

	public void setIEncryption(int iEncryption) {
		this.iEncryption = iEncryption;
	}

}
