/*
 * Detail record for one parity group, keyed by the same FB4 and PG ints as the parity group index,
 * with partition numbers, RAID level, drive data and sizes. It is the base of a subclass chain,
 * Detail3 through Detail6, in which each level adds fields. The detail output array is typed as
 * this class, so readers may find any subclass in it and must check with instanceof before
 * casting.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループの詳細情報。
 */
public class Robj_interface_RJiPGInfoDetail2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iFB4;
	private int iPG;
	private short sSLPR;
	private short sCLPR;
	private int iRaidLevel;
	private String strHDDType;
	private int iBaseEmulationType;
	/**
	 * The LBA size, the physical device size and the device count are stored separately and never
	 * derived from one another here.
	 */
	private long lPGLBASize;
	private long lPDEVSize;
	private short sPDEVCount;
	/**
	 * Byte codes that this class stores without interpreting.
	 */
	private byte byDriveType;
	private byte byProtectionLevel;
	private int nHDDrpm;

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

	public short getSSLPR() {
		return sSLPR;
	}

	public void setSSLPR(short sSLPR) {
		this.sSLPR = sSLPR;
	}

	public short getSCLPR() {
		return sCLPR;
	}

	public void setSCLPR(short sCLPR) {
		this.sCLPR = sCLPR;
	}

	public int getIRaidLevel() {
		return iRaidLevel;
	}

	public void setIRaidLevel(int iRaidLevel) {
		this.iRaidLevel = iRaidLevel;
	}

	public String getStrHDDType() {
		return strHDDType;
	}

	public void setStrHDDType(String strHDDType) {
		this.strHDDType = strHDDType;
	}

	public int getIBaseEmulationType() {
		return iBaseEmulationType;
	}

	public void setIBaseEmulationType(int iBaseEmulationType) {
		this.iBaseEmulationType = iBaseEmulationType;
	}

	public long getLPGLBASize() {
		return lPGLBASize;
	}

	public void setLPGLBASize(long lPGLBASize) {
		this.lPGLBASize = lPGLBASize;
	}

	public long getLPDEVSize() {
		return lPDEVSize;
	}

	public void setLPDEVSize(long lPDEVSize) {
		this.lPDEVSize = lPDEVSize;
	}

	public short getSPDEVCount() {
		return sPDEVCount;
	}

	public void setSPDEVCount(short sPDEVCount) {
		this.sPDEVCount = sPDEVCount;
	}

	public byte getByDriveType() {
		return byDriveType;
	}

	public void setByDriveType(byte byDriveType) {
		this.byDriveType = byDriveType;
	}

	public byte getByProtectionLevel() {
		return byProtectionLevel;
	}

	public void setByProtectionLevel(byte byProtectionLevel) {
		this.byProtectionLevel = byProtectionLevel;
	}

	public int getNHDDrpm() {
		return nHDDrpm;
	}

	public void setNHDDrpm(int nHDDrpm) {
		this.nHDDrpm = nHDDrpm;
	}

}
