/*
 * Result array typed as Detail2, so its elements may be instances of any subclass and need an
 * instanceof check before casting.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * パリティグループ詳細情報取得の出力。
 */
public class Robj_interface_RJiPGInfoDetail_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_RJiPGInfoDetail2[] dataObject;

	public Robj_interface_RJiPGInfoDetail2[] getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_RJiPGInfoDetail2[] dataObject) {
		this.dataObject = dataObject;
	}

}
