/*
 * Adds an int copybackMode on top of Detail3, so an instance also carries every Detail2 and
 * Detail3 field.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループの詳細情報(09-00-00)。
 */
public class Robj_interface_RJiPGInfoDetail4 extends Robj_interface_RJiPGInfoDetail3 {

	private static final long serialVersionUID = 1L;

	private int copybackMode;

	public int getCopybackMode() {
		return copybackMode;
	}

	public void setCopybackMode(int copybackMode) {
		this.copybackMode = copybackMode;
	}

}
