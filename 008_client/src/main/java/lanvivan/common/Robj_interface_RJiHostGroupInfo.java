/*
 * One host group's settings: number, nickname, int host mode, raw host mode option bytes and the
 * registered WWN entries. The port is not stored here; it comes from the enclosing
 * HostGroupInfoDetail.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ホストグループ1件の情報。
 */
public class Robj_interface_RJiHostGroupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private short sHostGroup;
	private String strHostGroupNickName;
	private int iHostMode;
	/**
	 * Stored and returned by reference, so editing the returned array changes this object.
	 */
	private byte[] byHostModeOption;
	private Robj_interface_RJiWWNInfo[] objWWN;

	public short getSHostGroup() {
		return sHostGroup;
	}

	public void setSHostGroup(short sHostGroup) {
		this.sHostGroup = sHostGroup;
	}

	public String getStrHostGroupNickName() {
		return strHostGroupNickName;
	}

	public void setStrHostGroupNickName(String strHostGroupNickName) {
		this.strHostGroupNickName = strHostGroupNickName;
	}

	public int getIHostMode() {
		return iHostMode;
	}

	public void setIHostMode(int iHostMode) {
		this.iHostMode = iHostMode;
	}

	public byte[] getByHostModeOption() {
		return byHostModeOption;
	}

	public void setByHostModeOption(byte[] byHostModeOption) {
		this.byHostModeOption = byHostModeOption;
	}

	public Robj_interface_RJiWWNInfo[] getObjWWN() {
		return objWWN;
	}

	public void setObjWWN(Robj_interface_RJiWWNInfo[] objWWN) {
		this.objWWN = objWWN;
	}

}
