/*
 * Holds the status entries as one array under dataObject; the getter returns the stored reference
 * itself, which is null until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ライセンスキー状態取得(KEYgetKeyLicenseStatus)の出力。
 */
public class Robj_interface_KEYgetKeyLicenseStatus_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_KEYLicenseStatus[] dataObject;

	public Robj_interface_KEYLicenseStatus[] getDataObject() {
		return dataObject;
	}

	public void setDataObject(Robj_interface_KEYLicenseStatus[] dataObject) {
		this.dataObject = dataObject;
	}

}
