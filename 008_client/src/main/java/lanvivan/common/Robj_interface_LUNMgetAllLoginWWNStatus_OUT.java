/*
 * Holds one per-port status object in each array element under dataObject; the stored array is
 * returned by reference and is null until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 全ログインWWN状態取得の出力。
 */
public class Robj_interface_LUNMgetAllLoginWWNStatus_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_LUNMgetLoginWWNStatus[] dataObject;

	public Robj_interface_LUNMgetLoginWWNStatus[] getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_LUNMgetLoginWWNStatus[] dataObject) {
		this.dataObject = dataObject;
	}

}
