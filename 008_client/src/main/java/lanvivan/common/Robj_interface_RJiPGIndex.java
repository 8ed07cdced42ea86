/*
 * Two-int key for a parity group. setPGIndex sets both parts in one call; for example,
 * setPGIndex(1, 3) leaves getIFB4() at 1 and getIPG() at 3.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループのインデックス。
 */
public class Robj_interface_RJiPGIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iFB4;
	private int iPG;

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

	public void setPGIndex(int iFB4, int iPG) {
		this.iFB4 = iFB4;
		this.iPG = iPG;
	}

}
