/*
 * WWN string and nickname as registered in a host group; unlike the login WWN record, only the
 * string form is kept, with no raw bytes.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ホストグループに登録されたWWNとそのニックネーム。
 */
public class Robj_interface_RJiWWNInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strWWN;
	private String strWWNNickName;

	public String getStrWWN() {
		return strWWN;
	}

	public void setStrWWN(String strWWN) {
		this.strWWN = strWWN;
	}

	public String getStrWWNNickName() {
		return strWWNNickName;
	}

	public void setStrWWNNickName(String strWWNNickName) {
		this.strWWNNickName = strWWNNickName;
	}

}
