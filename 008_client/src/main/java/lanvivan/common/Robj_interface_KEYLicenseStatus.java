/*
 * Two int fields, iPPID and iInstallStatus, travel together per entry; the class checks neither
 * value, and both read 0 until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * プログラムプロダクト1件のライセンスのインストール状態。
 */
public class Robj_interface_KEYLicenseStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iPPID;
	private int iInstallStatus;

	public int getIPPID() {
		return iPPID;
	}

	public void setIPPID(int iPPID) {
		this.iPPID = iPPID;
	}

	public int getIInstallStatus() {
		return iInstallStatus;
	}

	public void setIInstallStatus(int iInstallStatus) {
		this.iInstallStatus = iInstallStatus;
	}

}
