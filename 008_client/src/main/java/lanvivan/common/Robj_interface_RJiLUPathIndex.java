/*
 * Six-short key for one LU path: port, host group and LUN, followed by DKC, CU and LDEV numbers.
 * These last three match the three parts of an LDEV index, though here the first is named sDKC
 * rather than sLDKC.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * LUパスのインデックス。
 */
public class Robj_interface_RJiLUPathIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sPort;
	private short sHostGroup;
	private short sLUN;
	private short sDKC;
	private short sCU;
	private short sLDEV;

	public short getSPort() {
		return sPort;
	}

	public void setSPort(short sPort) {
		this.sPort = sPort;
	}

	public short getSHostGroup() {
		return sHostGroup;
	}

	public void setSHostGroup(short sHostGroup) {
		this.sHostGroup = sHostGroup;
	}

	public short getSLUN() {
		return sLUN;
	}

	public void setSLUN(short sLUN) {
		this.sLUN = sLUN;
	}

	public short getSDKC() {
		return sDKC;
	}

	public void setSDKC(short sDKC) {
		this.sDKC = sDKC;
	}

	public short getSCU() {
		return sCU;
	}

	public void setSCU(short sCU) {
		this.sCU = sCU;
	}

	public short getSLDEV() {
		return sLDEV;
	}

	public void setSLDEV(short sLDEV) {
		this.sLDEV = sLDEV;
	}

}
