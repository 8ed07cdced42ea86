/*
 * Pairs an int operation code with one target box; the same type is the single element of the
 * input wrapper and the element type of the output array.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * HUVMsetOperationの入力データ(結果の要素): 操作と対象の仮想DKCボックス。
 */
public class Robj_interface_HUVMsetOperation implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iOperation;
	private Robj_interface_HUVMVdkcBox objVdkcBox;

	public int getIOperation() {
		return iOperation;
	}

	public void setIOperation(int iOperation) {
		this.iOperation = iOperation;
	}

	public Robj_interface_HUVMVdkcBox getObjVdkcBox() {
		return objVdkcBox;
	}

	public void setObjVdkcBox(Robj_interface_HUVMVdkcBox objVdkcBox) {
		this.objVdkcBox = objVdkcBox;
	}

}
