/*
 * Resource group record holding an int ID, a nickname string and the int ID of its virtual DKC
 * box. Both IDs default to 0 and the nickname to null until set.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * リソースグループの情報: ID、ニックネーム、所属する仮想DKCボックスのID。
 */
public class Robj_interface_RSGRsgInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int iRsgID;
	private String strNickname;
	private int iVdkcBoxID;

	public int getIRsgID() {
		return iRsgID;
	}

	public void setIRsgID(int iRsgID) {
		this.iRsgID = iRsgID;
	}

	public String getStrNickname() {
		return strNickname;
	}

	public void setStrNickname(String strNickname) {
		this.strNickname = strNickname;
	}

	public int getIVdkcBoxID() {
		return iVdkcBoxID;
	}

	public void setIVdkcBoxID(int iVdkcBoxID) {
		this.iVdkcBoxID = iVdkcBoxID;
	}

}
