/*
 * Carries the output as one array of box objects under dataObject; it is null until set, and an
 * empty array is kept as given.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 仮想DKC取得(HUVMgetVDKCs)の出力。
 */
public class Robj_interface_HUVMgetVDKCs_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_HUVMVdkcBox[] dataObject;

	public Robj_interface_HUVMVdkcBox[] getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_HUVMVdkcBox[] dataObject) {
		this.dataObject = dataObject;
	}

}
