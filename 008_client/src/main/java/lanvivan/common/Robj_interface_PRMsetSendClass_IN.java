/*
 * Input wrapper around one PRMsetSendClass request body; the body is held by reference, not
 * copied, and stays null until setDataObject is called.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * PRMsetSendClassの入力IF。
 */
public class Robj_interface_PRMsetSendClass_IN implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_PRMsetSendClass dataObject;

	public Robj_interface_PRMsetSendClass getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_PRMsetSendClass dataObject) {
		this.dataObject = dataObject;
	}

}
