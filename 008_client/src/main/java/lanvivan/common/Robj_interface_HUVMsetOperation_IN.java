/*
 * Wraps exactly one operation object, unlike the output class, which holds an array of the same
 * type; null until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * HUVMsetOperationの入力IF。
 */
public class Robj_interface_HUVMsetOperation_IN implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_HUVMsetOperation dataObject;

	public Robj_interface_HUVMsetOperation getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_HUVMsetOperation dataObject) {
		this.dataObject = dataObject;
	}

}
