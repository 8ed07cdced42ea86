/*
 * Serializable wrapper that carries one Robj_interface_RSGsetMigrateRsc in dataObject, so its
 * nested array travels inside it; dataObject is null until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * RSGsetMigrateRscの入力IF。
 */
public class Robj_interface_RSGsetMigrateRsc_IN implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_RSGsetMigrateRsc dataObject;

	public Robj_interface_RSGsetMigrateRsc getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_RSGsetMigrateRsc dataObject) {
		this.dataObject = dataObject;
	}

}
