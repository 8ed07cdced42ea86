/*
 * Serializable holder for one Robj_interface_RSGRsgEx array; the setter stores the reference it is
 * given and the getter returns that same array, which is null until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 全リソースグループ情報取得(RSGgetRsgsEx)の出力。
 */
public class Robj_interface_RSGgetRsgsEx_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_RSGRsgEx[] dataObject;

	public Robj_interface_RSGRsgEx[] getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_RSGRsgEx[] dataObject) {
		this.dataObject = dataObject;
	}

}
