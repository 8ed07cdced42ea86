/*
 * Adds one int, pgSpecificInfo, to the parity group detail; the output array can carry it because
 * that array is typed as the Detail2 base.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループの詳細情報(07-02-01)。
 */
public class Robj_interface_RJiPGInfoDetail3 extends Robj_interface_RJiPGInfoDetail2 {

	private static final long serialVersionUID = 1L;

	private int pgSpecificInfo;

	public int getPgSpecificInfo() {
		return pgSpecificInfo;
	}

	public void setPgSpecificInfo(int pgSpecificInfo) {
		this.pgSpecificInfo = pgSpecificInfo;
	}

}
