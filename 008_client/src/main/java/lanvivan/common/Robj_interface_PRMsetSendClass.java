/*
 * Request body combining an array of partition change entries with an array of short partition
 * numbers to delete. The two arrays are independent and both start as null, since nothing here
 * fills or checks them.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * PRMsetSendClassの入力データ: 設定するCLPRと削除するCLPR番号。
 */
public class Robj_interface_PRMsetSendClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_PRMSetClass[] objClprParam;
	private short[] sDelClpr;

	public Robj_interface_PRMSetClass[] getObjClprParam() {
		return objClprParam;
	}

	public void setObjClprParam(Robj_interface_PRMSetClass[] objClprParam) {
		this.objClprParam = objClprParam;
	}

	public short[] getSDelClpr() {
		return sDelClpr;
	}

	public void setSDelClpr(short[] sDelClpr) {
		this.sDelClpr = sDelClpr;
	}

}
