/*
 * Groups, for one port, its short number, a display name and an array of
 * Robj_interface_RJiLoginWWN entries; all three are stored as given, without checks.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ポートごとのログインWWNの状態。
 */
public class Robj_interface_LUNMgetLoginWWNStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a 16-bit short; a cast from int such as (short) 40000 yields -25536.
	 */
	private short sPort;
	private String strPortDisplayName;
	private Robj_interface_RJiLoginWWN[] objWWN;

	public short getSPort() {
		return sPort;
	}

	public void setSPort(short sPort) {
		this.sPort = sPort;
	}

	public String getStrPortDisplayName() {
		return strPortDisplayName;
	}

	public void setStrPortDisplayName(String strPortDisplayName) {
		this.strPortDisplayName = strPortDisplayName;
	}

	public Robj_interface_RJiLoginWWN[] getObjWWN() {
		return objWWN;
	}

	public void setObjWWN(Robj_interface_RJiLoginWWN[] objWWN) {
		this.objWWN = objWWN;
	}

}
