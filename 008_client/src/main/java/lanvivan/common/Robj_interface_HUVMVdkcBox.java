/*
 * Serializable holder of one array of Robj_interface_RSGRsgInfo; the setter keeps the caller's
 * array reference, so later edits to it show through the getter.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 仮想DKCボックスとそのリソースグループ。
 */
public class Robj_interface_HUVMVdkcBox implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_RSGRsgInfo[] objRsgInfo;

	public Robj_interface_RSGRsgInfo[] getObjRsgInfo() {
		return objRsgInfo;
	}

	public void setObjRsgInfo(Robj_interface_RSGRsgInfo[] objRsgInfo) {
		this.objRsgInfo = objRsgInfo;
	}

}
