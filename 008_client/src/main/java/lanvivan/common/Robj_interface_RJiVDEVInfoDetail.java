/*
 * Detail record for one VDEV, keyed by the same three ints as the VDEV index, with a maximum LBA,
 * an LBA size and the LDEV records it holds.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * VDEVの詳細情報。
 */
public class Robj_interface_RJiVDEVInfoDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iFB4;
	private int iPG;
	private int iVDEV;
	/**
	 * Both LBA figures are stored as given; this class neither derives one from the other nor
	 * checks that the maximum fits within the size.
	 */
	private long lVDEVMAXLBA;
	private long lVDEVLBASize;
	/**
	 * Array of LDEV details, held by reference and null until set.
	 */
	private Robj_interface_RJiVDEVLDEVInfoDetail[] objVDEVLDEVInfo;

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

	public long getLVDEVMAXLBA() {
		return lVDEVMAXLBA;
	}

	public void setLVDEVMAXLBA(long lVDEVMAXLBA) {
		this.lVDEVMAXLBA = lVDEVMAXLBA;
	}

	public long getLVDEVLBASize() {
		return lVDEVLBASize;
	}

	public void setLVDEVLBASize(long lVDEVLBASize) {
		this.lVDEVLBASize = lVDEVLBASize;
	}

	public Robj_interface_RJiVDEVLDEVInfoDetail[] getObjVDEVLDEVInfo() {
		return objVDEVLDEVInfo;
	}

	public void setObjVDEVLDEVInfo(Robj_interface_RJiVDEVLDEVInfoDetail[] objVDEVLDEVInfo) {
		this.objVDEVLDEVInfo = objVDEVLDEVInfo;
	}

}
