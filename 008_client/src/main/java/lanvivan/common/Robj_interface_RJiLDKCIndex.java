/*
 * Single-short key for a logical DKC; it stays 0 until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 論理DKCのインデックス。
 */
public class Robj_interface_RJiLDKCIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sLDKC;

	public short getSLDKC() {
		return sLDKC;
	}

	public void setSLDKC(short sLDKC) {
		this.sLDKC = sLDKC;
	}

}
