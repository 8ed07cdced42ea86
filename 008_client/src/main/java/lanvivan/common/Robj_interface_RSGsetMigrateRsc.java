/*
 * Serializable holder for the Robj_interface_RSGRsgEx array in objRsg; the getter and setter share
 * one array reference without copying, and it starts null.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * リソースグループ間マイグレーション(RSGsetMigrateRsc)の入力データ。
 */
public class Robj_interface_RSGsetMigrateRsc implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_RSGRsgEx[] objRsg;

	public Robj_interface_RSGRsgEx[] getObjRsg() {
		return objRsg;
	}

	public void setObjRsg(Robj_interface_RSGRsgEx[] objRsg) {
		this.objRsg = objRsg;
	}

}
