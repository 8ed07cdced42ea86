/*
 * Three-int key for a VDEV: the parity group's FB4 and PG plus the VDEV number. setVDEVIndex sets
 * all three at once; for example, setVDEVIndex(1, 2, 5) makes getIVDEV() return 5.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * VDEVのインデックス。
 */
public class Robj_interface_RJiVDEVIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iFB4;
	private int iPG;
	private int iVDEV;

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

	public int getIVDEV() {
		return iVDEV;
	}

	public void setIVDEV(int iVDEV) {
		this.iVDEV = iVDEV;
	}

	public void setVDEVIndex(int iFB4, int iPG, int iVDEV) {
		this.iFB4 = iFB4;
		this.iPG = iPG;
		this.iVDEV = iVDEV;
	}

}
