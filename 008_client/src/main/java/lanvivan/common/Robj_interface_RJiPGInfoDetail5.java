/*
 * Adds byDriveTypeDetail next to the inherited byDriveType; the two bytes are set independently
 * and never checked against each other.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループの詳細情報(08-04-03)。
 */
public class Robj_interface_RJiPGInfoDetail5 extends Robj_interface_RJiPGInfoDetail4 {

	private static final long serialVersionUID = 1L;

	private byte byDriveTypeDetail;

	public byte getByDriveTypeDetail() {
		return byDriveTypeDetail;
	}

	public void setByDriveTypeDetail(byte byDriveTypeDetail) {
		this.byDriveTypeDetail = byDriveTypeDetail;
	}

}
