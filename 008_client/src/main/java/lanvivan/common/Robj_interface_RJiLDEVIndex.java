/*
 * Three-short key for a logical device, made of the LDKC, CU and LDEV numbers. Each defaults to 0,
 * which cannot be told apart from an explicit 0.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * LDEVのインデックス。
 */
public class Robj_interface_RJiLDEVIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sLDKC;
	private short sCU;
	private short sLDEV;

	public short getSLDKC() {
		return sLDKC;
	}

	public void setSLDKC(short sLDKC) {
		this.sLDKC = sLDKC;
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
