/*
 * Holds drive records as one array in ssdDriveInfo; the getter returns the stored reference, and
 * it is null until the setter is called.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * SSDドライブ情報取得の出力。
 */
public class Robj_interface_MNTgetSsdDriveInfo_OUT implements Serializable {

	private static final long serialVersionUID = 1L;

	private Robj_interface_MNTSsdDriveInfo[] ssdDriveInfo;

	public Robj_interface_MNTSsdDriveInfo[] getSsdDriveInfo() {
		return ssdDriveInfo;
	}

	public void setSsdDriveInfo(Robj_interface_MNTSsdDriveInfo[] ssdDriveInfo) {
		this.ssdDriveInfo = ssdDriveInfo;
	}

}
