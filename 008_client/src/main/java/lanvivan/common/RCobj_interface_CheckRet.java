package lanvivan.common;

import java.io.Serializable;

/**
 * checkLicenseSxの戻り値(ログインの結果)。
 */
public class RCobj_interface_CheckRet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strRegBindName;

	public String getStrRegBindName() {
		return strRegBindName;
	}

	public void setStrRegBindName(String strRegBindName) {
		this.strRegBindName = strRegBindName;
	}

}
