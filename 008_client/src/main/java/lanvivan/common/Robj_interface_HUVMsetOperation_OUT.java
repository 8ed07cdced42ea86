/*
 * Returns results as an array of the same operation type the input wraps, so each element pairs an
 * operation code with a box.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * HUVMsetOperationの出力: 操作の結果(作成されたリソースグループのIDを含む)。
 */
public class Robj_interface_HUVMsetOperation_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_HUVMsetOperation[] dataObject;

	public Robj_interface_HUVMsetOperation[] getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_HUVMsetOperation[] dataObject) {
		this.dataObject = dataObject;
	}

}
