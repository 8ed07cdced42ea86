/*
 * Wraps an array of drive entries; the array is stored and returned as the same reference, and
 * stays null until the setter is called.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 物理ドライブ情報取得(getPDEVInfo2)の結果。
 */
public class Robj_interface_DKCgetPDEVInfo2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_DKCPDEVInfoEntry[] objHDDInfo;

	public Robj_interface_DKCPDEVInfoEntry[] getObjHDDInfo() {
		return objHDDInfo;
	}

	public void setObjHDDInfo(Robj_interface_DKCPDEVInfoEntry[] objHDDInfo) {
		this.objHDDInfo = objHDDInfo;
	}

}
