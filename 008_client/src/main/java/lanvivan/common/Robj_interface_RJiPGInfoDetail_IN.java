/*
 * Request listing the parity groups to fetch details for, as an array of index keys held by
 * reference and null until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループ詳細情報取得の入力。
 */
public class Robj_interface_RJiPGInfoDetail_IN implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_RJiPGIndex[] rJiPGIndex;

	public Robj_interface_RJiPGIndex[] getRJiPGIndex() {
		return rJiPGIndex;
	}

	public void setRJiPGIndex(Robj_interface_RJiPGIndex[] rJiPGIndex) {
		this.rJiPGIndex = rJiPGIndex;
	}

}
