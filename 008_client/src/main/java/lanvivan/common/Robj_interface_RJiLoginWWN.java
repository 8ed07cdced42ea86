/*
 * One WWN in two forms, raw bytes and a string, plus a logged-in flag. The two forms are set
 * separately and nothing keeps them consistent, and the byte array is held by reference.
 */
package lanvivan.common;

import java.io.Serializable;

/**
 * ログインWWN。
 */
public class Robj_interface_RJiLoginWWN implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] byWWN;
	private String stringWWN;
	private boolean loggedIn;

	public byte[] getByWWN() {
		return byWWN;
	}

	public void setByWWN(byte[] byWWN) {
		this.byWWN = byWWN;
	}

	public String getStringWWN() {
		return stringWWN;
	}

	public void setStringWWN(String stringWWN) {
		this.stringWWN = stringWWN;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

}
