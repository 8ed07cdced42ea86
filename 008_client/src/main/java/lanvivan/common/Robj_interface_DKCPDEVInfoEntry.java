/*
 * Serializable record of one drive: an int type code, a capacity kept as text in
 * strHDDSpecCapacity, and a reference to a Robj_interface_RJiPGIndex.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 物理ドライブ(PDEV)1件の情報。所属するパリティグループが無い場合、objPGIndexはnull。
 */
public class Robj_interface_DKCPDEVInfoEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iDriveTypeDetail;
	/**
	 * Readers need a null check before following this reference; serialization carries the linked
	 * object along with the entry.
	 */
	private Robj_interface_RJiPGIndex objPGIndex;
	private String strHDDSpecCapacity;

	public int getIDriveTypeDetail() {
		return iDriveTypeDetail;
	}

	public void setIDriveTypeDetail(int iDriveTypeDetail) {
		this.iDriveTypeDetail = iDriveTypeDetail;
	}

	public Robj_interface_RJiPGIndex getObjPGIndex() {
		return objPGIndex;
	}

	public void setObjPGIndex(Robj_interface_RJiPGIndex objPGIndex) {
		this.objPGIndex = objPGIndex;
	}

	public String getStrHDDSpecCapacity() {
		return strHDDSpecCapacity;
	}

	public void setStrHDDSpecCapacity(String strHDDSpecCapacity) {
		this.strHDDSpecCapacity = strHDDSpecCapacity;
	}

}
