/*
 * Response wrapper holding one whole-pool totals object, which may be the Sx2 subclass at runtime;
 * dataObject stays null until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * 全プール情報取得の出力。
 */
public class Robj_interface_POOLgetAllPoolInfoSx_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_POOLgetAllPoolInfoSx dataObject;

	public Robj_interface_POOLgetAllPoolInfoSx getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_POOLgetAllPoolInfoSx dataObject) {
		this.dataObject = dataObject;
	}

}
