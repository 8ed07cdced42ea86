/*
 * Holds two int codes, iDriveAttribute and iRAIDLevel, for one parity-group kind;
 * Robj_interface_GetTierInfo2 carries the same pair, and the class checks neither value.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * プールを構成するパリティグループの種別。
 */
public class Robj_interface_POOLPGKindInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iDriveAttribute;
	private int iRAIDLevel;

	public int getIDriveAttribute() {
		return iDriveAttribute;
	}

	public void setIDriveAttribute(int iDriveAttribute) {
		this.iDriveAttribute = iDriveAttribute;
	}

	public int getIRAIDLevel() {
		return iRAIDLevel;
	}

	public void setIRAIDLevel(int iRAIDLevel) {
		this.iRAIDLevel = iRAIDLevel;
	}

}
